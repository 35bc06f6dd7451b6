/*
 * Registers four parameterless activity routes for the user center screens into the supplied
 * atlas. All four share one group and the same trailing -1 and -2147483648 (Integer.MIN_VALUE)
 * arguments, and they are added only when the MagiRain check at entry returns false.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.usercenter.mylike.presentation.view.activity.MyLikeActivity;
import calranex.business.usercenter.mylisten.presentation.view.activity.MyPlayHistoryActivity;
import calranex.business.usercenter.setting.presentation.view.activity.AboutActivity;
import calranex.business.usercenter.setting.presentation.view.activity.SettingActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$userCenter implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // On a true result doElseIfBody runs and the method returns before any of the four puts.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$userCenter", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // Each key keeps camel case (/userCenter/..., /myLike) while the stored path and group are
    // lower-case, so lookups in atlas must use the key's exact casing. Adding a route here means
    // following the same split, and a key repeated across puts would silently overwrite the
    // earlier entry.
    atlas.put("/userCenter/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/usercenter/about", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/history", RouteMeta.build(RouteType.ACTIVITY, MyPlayHistoryActivity.class, "/usercenter/history", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/myLike", RouteMeta.build(RouteType.ACTIVITY, MyLikeActivity.class, "/usercenter/mylike", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/usercenter/setting", "usercenter", null, -1, -2147483648));
  }
}

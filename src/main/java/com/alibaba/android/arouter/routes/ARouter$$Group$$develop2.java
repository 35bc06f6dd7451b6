/*
 * Registers the activity route /develop2/request_detail, which declares three parameters, unless
 * the MagiRain check at entry returns first.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.developmodel.presentation.view.activity.RequestDetailActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$develop2 implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // If interceptMethod answers true, doElseIfBody runs and the method exits before the put,
    // leaving atlas as it was.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$develop2", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // All three parameters, request_state, request_method and request_url, share code 8, the same
    // code used for string-like names such as url elsewhere in these groups.
    atlas.put("/develop2/request_detail", RouteMeta.build(RouteType.ACTIVITY, RequestDetailActivity.class, "/develop2/request_detail", "develop2", new HashMap<String, Integer>() {
      {
        put("request_state", 8);
        put("request_method", 8);
        put("request_url", 8);
      }
    }, -1, -2147483648));
  }
}

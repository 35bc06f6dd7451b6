/*
 * Registers the single activity route /crowdfund/page, group crowdfund, unless the MagiRain check
 * at entry claims the call first.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.crowdfunding.presentation.view.activity.Ch5WebActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$crowdfund implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result from interceptMethod makes the method return after doElseIfBody, so no route
    // is added.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$crowdfund", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The parameter table is null because this route declares no parameters.
    atlas.put("/crowdfund/page", RouteMeta.build(RouteType.ACTIVITY, Ch5WebActivity.class, "/crowdfund/page", "crowdfund", null, -1, -2147483648));
  }
}

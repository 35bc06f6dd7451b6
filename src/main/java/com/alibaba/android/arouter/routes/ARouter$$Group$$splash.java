/*
 * Registers /splash/page as an activity route in group splash, with no parameter table, unless the
 * MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$splash implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result from interceptMethod makes the method return after doElseIfBody, so the route
    // is not put.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$splash", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // Null is passed for the table since this route declares no parameters.
    atlas.put("/splash/page", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/splash/page", "splash", null, -1, -2147483648));
  }
}

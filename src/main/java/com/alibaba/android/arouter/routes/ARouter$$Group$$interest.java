/*
 * Registers the single activity route /interest/page, group interest, whose one parameter is
 * is_from_splash, unless the entry check returns early.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.aiting.interest.presentation.view.activity.InterestActivity;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$interest implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // When interceptMethod returns true, doElseIfBody runs and the method returns before the put.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$interest", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // is_from_splash uses code 0, the same code as the needX flags on /commentdetail/page.
    atlas.put("/interest/page", RouteMeta.build(RouteType.ACTIVITY, InterestActivity.class, "/interest/page", "interest", new HashMap<String, Integer>() {
      {
        put("is_from_splash", 0);
      }
    }, -1, -2147483648));
  }
}

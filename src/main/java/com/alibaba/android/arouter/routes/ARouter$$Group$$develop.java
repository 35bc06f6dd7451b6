/*
 * Registers /develop/change_environment as an activity route in group develop, with no parameter
 * table, unless the entry check returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.developmodel.presentation.view.activity.ChangeEnvironmentActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$develop implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The strings name this class, the method and its JVM descriptors, void return and Map
    // parameter; on a true result atlas is left untouched.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$develop", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // Passing null for the parameter table means this route declares no named parameters.
    atlas.put("/develop/change_environment", RouteMeta.build(RouteType.ACTIVITY, ChangeEnvironmentActivity.class, "/develop/change_environment", "develop", null, -1, -2147483648));
  }
}

/*
 * Registers /develop1/request_list as an activity route in its own group, develop1, with no
 * declared parameters, unless the entry check returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.developmodel.presentation.view.activity.RequestListActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$develop1 implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // On a true result the method calls doElseIfBody and returns, so the route is never put.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$develop1", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // Null is passed for the parameter table since this route takes no parameters.
    atlas.put("/develop1/request_list", RouteMeta.build(RouteType.ACTIVITY, RequestListActivity.class, "/develop1/request_list", "develop1", null, -1, -2147483648));
  }
}

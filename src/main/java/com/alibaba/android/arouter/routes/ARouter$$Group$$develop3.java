/*
 * Registers /develop3/check_log as an activity route in group develop3, with no parameter table,
 * unless the entry check returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.developmodel.presentation.view.activity.CheckLogActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$develop3 implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result from the interceptor skips registration entirely, after doElseIfBody has run.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$develop3", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The null table means this route declares no named parameters.
    atlas.put("/develop3/check_log", RouteMeta.build(RouteType.ACTIVITY, CheckLogActivity.class, "/develop3/check_log", "develop3", null, -1, -2147483648));
  }
}

/*
 * Registers /update/force as an activity route in group update, with no parameter table, unless
 * the MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.update.force.presentation.view.activity.ForceUpdateActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$update implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // When interceptMethod returns true, only doElseIfBody runs before the return.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$update", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The null table means no named parameters are declared for this route.
    atlas.put("/update/force", RouteMeta.build(RouteType.ACTIVITY, ForceUpdateActivity.class, "/update/force", "update", null, -1, -2147483648));
  }
}

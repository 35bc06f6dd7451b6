/*
 * Registers the order list activity route, with no parameter table, unless the MagiRain check at
 * entry returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.payment.orderlist.presentation.view.activity.OrderListActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class ARouter$$Group$$orderList implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result leaves atlas unchanged after doElseIfBody.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$orderList", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The key /orderList/page keeps its capital L while the stored path and group are lower-case,
    // so lookups in atlas must use the key's exact casing.
    atlas.put("/orderList/page", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/orderlist/page", "orderlist", null, -1, -2147483648));
  }
}

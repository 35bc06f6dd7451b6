/*
 * Registers the activity route /payment/page, whose six parameters all share one type code, unless
 * the MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.payment.orderconfirm.presentation.view.activity.PaymentConfirmActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$payment implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // If interceptMethod returns true, the method exits after doElseIfBody and nothing is added.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$payment", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // All six names, including the two prices, use code 8, so any caller building this route must
    // supply every value under that code, prices included.
    atlas.put("/payment/page", RouteMeta.build(RouteType.ACTIVITY, PaymentConfirmActivity.class, "/payment/page", "payment", new HashMap<String, Integer>() {
      {
        put("originalPrice", 8);
        put("salePrice", 8);
        put("albumTitle", 8);
        put("albumId", 8);
        put("iconUrl", 8);
        put("payToken", 8);
      }
    }, -1, -2147483648));
  }
}

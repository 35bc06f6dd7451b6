/*
 * Registers the single activity route /useragreement/page, group useragreement, with one
 * parameter, unless the MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$useragreement implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result from interceptMethod leaves atlas unchanged after doElseIfBody.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$useragreement", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // wap_data uses code 8, the same name and code declared on /root/page, so both routes read
    // that value the same way.
    atlas.put("/useragreement/page", RouteMeta.build(RouteType.ACTIVITY, UserAgreementActivity.class, "/useragreement/page", "useragreement", new HashMap<String, Integer>() {
      {
        put("wap_data", 8);
      }
    }, -1, -2147483648));
  }
}

/*
 * Registers the single activity route /root/page, group root, with four parameters, unless the
 * MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.aiting.main.presentation.view.activity.MainActivity;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$root implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A true result from interceptMethod skips the put after doElseIfBody runs.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$root", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // All four parameters, wap_data, tab, from and subTab, share code 8, and wap_data appears with
    // the same code on /useragreement/page.
    atlas.put("/root/page", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/root/page", "root", new HashMap<String, Integer>() {
      {
        put("wap_data", 8);
        put("tab", 8);
        put("from", 8);
        put("subTab", 8);
      }
    }, -1, -2147483648));
  }
}

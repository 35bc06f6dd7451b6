/*
 * Maps each group name to the class that registers that group's routes. ARouter calls loadInto
 * with its group index and loads a group's routes from the class listed here. Each route names its
 * group, as "webview" does for "/webview/normal".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the app by group name; ARouter loads a group's routes on its first use.
 */
public class ARouter$$Root$$app implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Names are map keys, so a repeated name would replace the earlier class. Every name here
    // differs, including the four develop groups.
    routes.put("splash", ARouter$$Group$$splash.class);
    routes.put("useragreement", ARouter$$Group$$useragreement.class);
    routes.put("update", ARouter$$Group$$update.class);
    routes.put("develop", ARouter$$Group$$develop.class);
    routes.put("develop1", ARouter$$Group$$develop1.class);
    routes.put("develop2", ARouter$$Group$$develop2.class);
    routes.put("develop3", ARouter$$Group$$develop3.class);
    routes.put("download", ARouter$$Group$$download.class);
    routes.put("userCenter", ARouter$$Group$$userCenter.class);
    routes.put("album", ARouter$$Group$$album.class);
    routes.put("payment", ARouter$$Group$$payment.class);
    routes.put("orderList", ARouter$$Group$$orderList.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("comment", ARouter$$Group$$comment.class);
    routes.put("commentEdit", ARouter$$Group$$commentEdit.class);
    routes.put("commentdetail", ARouter$$Group$$commentdetail.class);
    routes.put("crowdfund", ARouter$$Group$$crowdfund.class);
    // Its class registers "/webview/hybrid" and "/webview/normal", which are the pages RouterImpl
    // and web links reach.
    routes.put("webview", ARouter$$Group$$webview.class);
    routes.put("player", ARouter$$Group$$player.class);
    // InterestActivity navigates to "/root/page", a path whose first segment is this group's name.
    routes.put("root", ARouter$$Group$$root.class);
    // Matches the "/interest/page" path that InterestActivity declares in its @Route annotation.
    routes.put("interest", ARouter$$Group$$interest.class);
  }
}

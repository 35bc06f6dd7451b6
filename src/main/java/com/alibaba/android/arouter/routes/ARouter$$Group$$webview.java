/*
 * Registers the two web-page activities of the "webview" group in the route table that ARouter
 * passes in. Each path maps to its activity class, its group name and the extras it accepts with
 * their type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

import service.web.view.BaseWebActivity;
import service.web.view.NormalWebActivity;

/**
 * Adds the "webview" group's routes.
 */
public class ARouter$$Group$$webview implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The hybrid page takes the same title and url extras, with code 8, as the normal page. It
    // also takes five flags with code 0. RouterImpl opens this path for http and https links and
    // passes the url extra.
    atlas.put("/webview/hybrid", RouteMeta.build(RouteType.ACTIVITY, BaseWebActivity.class, "/webview/hybrid", "webview", new HashMap<String, Integer>() {
      {
        put("title", 8);
        put("url", 8);
        put("refresh", 0);
        put("needlogin", 0);
        put("needshare", 0);
        put("needheader", 0);
        put("needquick", 0);
      }
    }, -1, -2147483648));
    atlas.put("/webview/normal", RouteMeta.build(RouteType.ACTIVITY, NormalWebActivity.class, "/webview/normal", "webview", new HashMap<String, Integer>() {
      {
        put("title", 8);
        put("url", 8);
      }
    }, -1, -2147483648));
  }
}

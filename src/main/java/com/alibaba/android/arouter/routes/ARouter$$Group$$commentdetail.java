/*
 * Adds the single activity route /commentdetail/page, which declares seven named parameters.
 */
package com.alibaba.android.arouter.routes;

import calranex.baidu.commentbusiness.comment.presentation.view.activity.ColumnDetailActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$commentdetail implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Five flag-like names share code 0, while title and url share code 8, so a new parameter
    // should reuse whichever code matches its kind.
    atlas.put("/commentdetail/page", RouteMeta.build(RouteType.ACTIVITY, ColumnDetailActivity.class, "/commentdetail/page", "commentdetail", new HashMap<String, Integer>() {
      {
        put("needquick", 0);
        put("needshare", 0);
        put("refresh", 0);
        put("needheader", 0);
        put("title", 8);
        put("needlogin", 0);
        put("url", 8);
      }
    }, -1, -2147483648));
  }
}

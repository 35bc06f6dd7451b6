/*
 * Adds the single activity route /comment/page, group comment, with docId as its only declared
 * parameter.
 */
package com.alibaba.android.arouter.routes;

import calranex.baidu.commentbusiness.comment.presentation.view.activity.CommentsListActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$comment implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // With no early-exit check, every call reaches this put, and Map.put replaces any entry
    // already under the key.
    atlas.put("/comment/page", RouteMeta.build(RouteType.ACTIVITY, CommentsListActivity.class, "/comment/page", "comment", new HashMap<String, Integer>() {
      {
        put("docId", 8);
      }
    }, -1, -2147483648));
  }
}

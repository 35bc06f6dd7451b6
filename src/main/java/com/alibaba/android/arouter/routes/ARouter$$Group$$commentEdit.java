/*
 * Adds the single activity route for editing comments, with docId as its only declared parameter.
 */
package com.alibaba.android.arouter.routes;

import calranex.baidu.commentbusiness.comment.presentation.view.activity.CommentsEditActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$commentEdit implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the capital E of /commentEdit/page while the stored path and group are
    // lower-case, so lookups in atlas must use the key's exact casing.
    atlas.put("/commentEdit/page", RouteMeta.build(RouteType.ACTIVITY, CommentsEditActivity.class, "/commentedit/page", "commentedit", new HashMap<String, Integer>() {
      {
        put("docId", 8);
      }
    }, -1, -2147483648));
  }
}

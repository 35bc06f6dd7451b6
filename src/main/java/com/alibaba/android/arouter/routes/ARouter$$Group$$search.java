/*
 * Registers the single activity route /search/text, group search, with one parameter, unless the
 * MagiRain check at entry returns early.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.search.presentation.view.activity.SearchActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // If the check returns true, doElseIfBody runs and the method returns, leaving atlas
    // unchanged.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$search", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The route declares only search_default_hint, with code 8, as its parameter.
    atlas.put("/search/text", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/text", "search", new HashMap<String, Integer>() {
      {
        put("search_default_hint", 8);
      }
    }, -1, -2147483648));
  }
}

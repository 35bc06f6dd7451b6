/*
 * Registers the album group's two activity routes into the map the caller supplies. Each entry is
 * keyed by its path and carries a table that pairs each parameter name with an integer type code.
 * No state is kept, so each completed call writes the same two entries again.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.album.download.presentation.view.activity.AlbumDownloadActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$album implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // If the MagiRain check returns true, doElseIfBody runs and the method returns before either
    // put, leaving atlas unchanged.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$album", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    atlas.put("/album/download", RouteMeta.build(RouteType.ACTIVITY, AlbumDownloadActivity.class, "/album/download", "album", new HashMap<String, Integer>() {
      {
        put("albumId", 8);
      }
    }, -1, -2147483648));
    // albumId uses code 8 here, as it does on /album/download, and pn uses code 3.
    atlas.put("/album/page", RouteMeta.build(RouteType.ACTIVITY, BookDetailActivity.class, "/album/page", "album", new HashMap<String, Integer>() {
      {
        put("audioId", 8);
        put("albumId", 8);
        put("pn", 3);
      }
    }, -1, -2147483648));
  }
}

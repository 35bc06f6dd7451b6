/*
 * Registers the download group's two activity routes, a parameterless album list and an audio list
 * that takes two parameters. Both puts happen only when the MagiRain check at entry returns false.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.download.album.presentation.view.activity.DownAlbumActivity;
import calranex.business.download.album.presentation.view.activity.DownAudioActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$download implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // On a true result neither route is added, because the method returns right after
    // doElseIfBody.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$download", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // This route has no parameters, so its table is null.
    atlas.put("/download/album_list", RouteMeta.build(RouteType.ACTIVITY, DownAlbumActivity.class, "/download/album_list", "download", null, -1, -2147483648));
    // albumName and albumId both use code 8, and the same key name albumId appears with that code
    // in the album and payment groups.
    atlas.put("/download/audio_list", RouteMeta.build(RouteType.ACTIVITY, DownAudioActivity.class, "/download/audio_list", "download", new HashMap<String, Integer>() {
      {
        put("albumName", 8);
        put("albumId", 8);
      }
    }, -1, -2147483648));
  }
}

/*
 * Registers the player group's two activity routes, a parameterless lock route and a play route
 * with six parameters. Both are added only when the MagiRain check at entry returns false.
 */
package com.alibaba.android.arouter.routes;

import calranex.business.mediaplay.lockplay.presentation.view.activity.LockActivity;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.magirain.method.MagiRain;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$player implements IRouteGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // On a true result the method calls doElseIfBody and returns before either put.
    if (MagiRain.interceptMethod(this, new Object[]{atlas}, "com/alibaba/android/arouter/routes/ARouter$$Group$$player", "loadInto", "V", "Ljava/util/Map;")) {
      MagiRain.doElseIfBody();
      return;
    }
    // The lock route declares no parameters, so its table is null.
    atlas.put("/player/lock", RouteMeta.build(RouteType.ACTIVITY, LockActivity.class, "/player/lock", "player", null, -1, -2147483648));
    // mode, audioId and albumId use code 8, while sourceType, sort and pn use code 3, matching
    // pn's code on /album/page.
    atlas.put("/player/page", RouteMeta.build(RouteType.ACTIVITY, PlayActivity.class, "/player/page", "player", new HashMap<String, Integer>() {
      {
        put("mode", 8);
        put("sourceType", 3);
        put("audioId", 8);
        put("albumId", 8);
        put("sort", 3);
        put("pn", 3);
      }
    }, -1, -2147483648));
  }
}

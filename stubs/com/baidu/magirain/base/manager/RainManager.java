// Stand-in for the maker's MagiRain patch manager: there are no patches to fetch, init does nothing.
package com.baidu.magirain.base.manager;

import android.content.Context;

public class RainManager {
    private static final RainManager INSTANCE = new RainManager();

    public static RainManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
    }
}

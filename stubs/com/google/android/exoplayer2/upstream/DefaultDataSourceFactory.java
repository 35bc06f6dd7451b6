/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core 2.8), which is not served: only the members the app calls. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Hands the HTTP settings on to the stand-in player. */
public final class DefaultDataSourceFactory {
    public final DefaultHttpDataSourceFactory baseFactory;

    public DefaultDataSourceFactory(Context context, Object listener, DefaultHttpDataSourceFactory baseFactory) {
        this.baseFactory = baseFactory;
    }
}

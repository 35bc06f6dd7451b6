/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core 2.8), which is not served: only the members the app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}

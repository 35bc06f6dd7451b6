/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core 2.8), which is not served: only the members the app calls. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}

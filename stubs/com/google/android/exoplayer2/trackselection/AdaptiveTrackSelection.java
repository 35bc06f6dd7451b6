/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core 2.8), which is not served: only the members the app calls. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}

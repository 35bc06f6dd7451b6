package service.media;

import android.os.Bundle;

/**
 * Media set-up at app start; the config carries the default play source type ("sourceType").
 */
public class MediaManager {

    private static Bundle config = new Bundle();

    public static void init(Bundle bundle) {
        config = bundle;
    }

}

package service.media;

import android.os.Bundle;

import calranex.business.mediaplay.play.manager.PlayManager;

import service.interfaces.ServiceTransfer;
import service.media.manager.MediaPlayManager;

import uniform.custom.utils.PreferenceUtils;

/**
 * Media set-up at app start; the config carries the default play source type ("sourceType").
 */
public class MediaManager {

    /**
     * Runs on the main thread after the app context is set: builds the player there and gives it
     * the saved play speed, and starts the player's broadcast handling.
     */
    public static void init(Bundle bundle) {
        if (bundle != null) {
            PlayManager.getInstance().sourceType = bundle.getInt("sourceType", PlayManager.getInstance().sourceType);
        }
        MediaPlayManager.getInstance().setRate(PreferenceUtils.getInstance().getFloat("playspeed", 1.0f));
        ServiceTransfer.getInstance().getBroadcast();
    }

}

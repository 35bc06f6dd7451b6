/*
 * Reacts to content change notifications by asking its PlaybackController to refreshVolume, which
 * keeps the player's volume in step with the watched data. The handler given to the constructor
 * decides which thread onChange runs on.
 */
package service.media.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.baidu.magirain.method.MagiRain;

import service.media.protocol.PlaybackController;

public class SettingsObserver extends ContentObserver {
    Context context;
    PlaybackController controller;

    public SettingsObserver(PlaybackController controller, Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.controller = controller;
    }

    /**
     * Keeps ContentObserver's default answer unless the MagiRain hook supplies a value instead.
     */
    @Override public boolean deliverSelfNotifications() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/receiver/SettingsObserver",
                "deliverSelfNotifications", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return super.deliverSelfNotifications();
    }

    @Override public void onChange(boolean selfChange) {
        if (MagiRain.interceptMethod(this, new Object[]{selfChange}, "service/media/receiver/SettingsObserver",
                "onChange", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onChange(selfChange);

        // With a null controller the notification is accepted but has no effect.
        if (controller != null) controller.refreshVolume();
    }
}

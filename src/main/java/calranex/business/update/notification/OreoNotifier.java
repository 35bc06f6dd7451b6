/*
 * Sends every notification of the parent through a low-importance channel by overriding the
 * builder hook, registering the channel before each builder is made.
 */
package calranex.business.update.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import calranex.business.update.R;

/**
 * The update download notification from Android 8 on, in its own channel.
 */
@TargetApi(26)
public class OreoNotifier extends LegacyNotifier {

    private static final String CHANNEL_ID = "update";

    @Override
    protected Notification.Builder builder() {
        // Creating a channel that already exists again is accepted by the system, so registering
        // on every build is repeated but harmless.
        manager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context().getString(R.string.update_notify_channel), NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context(), CHANNEL_ID);
    }

    /**
     * Unlike the parent's showStart, this stores no content intent, so progress notifications keep
     * whatever intent the field already holds, or none.
     */
    public void showStart(int notifyId) {
        showProgress(notifyId, 0);
    }
}

/*
 * Builds the update notification through three overridable hooks (context, manager, builder), so a
 * subclass can change how builders are made while the progress and result content stays here.
 * showStart keeps its content intent in a field that later progress updates reuse. Each call posts
 * under the caller's notify id and replaces the earlier notification with that id.
 */
package calranex.business.update.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import calranex.business.update.R;
import uniform.custom.utils.AppContextHolder;

/**
 * The update download notification before Android 8: started, progress in percent, and the end
 * (0 cancelled, 1 done, 2 failed).
 */
public class LegacyNotifier {

    /**
     * Set by showStart and attached to each progress notification; it stays null until showStart
     * is given an intent.
     */
    private PendingIntent contentIntent;

    protected Context context() {
        return AppContextHolder.getInstance().context;
    }

    protected NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected Notification.Builder builder() {
        return new Notification.Builder(context());
    }

    public void showStart(int notifyId, PendingIntent intent) {
        contentIntent = intent;
        showProgress(notifyId, 0);
    }

    public void showProgress(int notifyId, int percent) {
        // Progress is measured out of 100, and the notification is marked ongoing so it cannot be
        // swiped away during the download.
        Notification.Builder builder = builder()
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context().getString(R.string.update_notify_downloading))
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        manager().notify(notifyId, builder.build());
    }

    public void showResult(int notifyId, int result, PendingIntent intent) {
        // Any result other than 1 or 2, for example 0 or an unexpected 5, shows the cancel text.
        int text = result == 1 ? R.string.update_notify_done
                : result == 2 ? R.string.update_notify_fail : R.string.update_notify_cancel;
        // Posting under the same id replaces the ongoing progress notification; this one clears
        // itself when tapped.
        manager().notify(notifyId, builder()
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context().getString(text))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }
}

/*
 * Builds the playback notification with previous, play/pause, next and close actions. Each action
 * broadcasts ACTION_NOTIFY_STATUS to NotifyStatusReceiver with an action extra. init must run
 * first on Android O and above, where the builder needs the channel it creates. The playing form
 * is returned for the caller to post; the paused form is posted here under id 1, replacing any
 * shown notification with that id.
 */
package service.media.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.calranex.R;

import service.media.model.AudioTile;
import service.media.receiver.NotifyStatusReceiver;

import uniform.custom.utils.AppContextHolder;

/**
 * 播放通知（id 1）：上一首 / 播放暂停 / 下一首 / 关闭 按钮发给 NotifyStatusReceiver
 */
class NotificationHelper {

    static final String ACTION_NOTIFY_STATUS = "com.baidu.soundroad.ACTION_NOTIFY_STATUS";
    private static final String CHANNEL_ID = "media_play";
    private static final int NOTIFICATION_ID = 1;

    private static Context context() {
        return AppContextHolder.getInstance().context;
    }

    private static NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context().getString(R.string.media_notify_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    static Notification buildPlayNotification(AudioTile audio) {
        return build(audio, true);
    }

    /**
     * Does nothing when audio is null, because build then returns null.
     */
    static void showPause(AudioTile audio) {
        Notification notification = build(audio, false);
        if (notification != null) {
            manager().notify(NOTIFICATION_ID, notification);
        }
    }

    static void cancelAll() {
        manager().cancelAll();
    }

    private static Notification build(AudioTile audio, boolean playing) {
        if (audio == null) {
            return null;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context(), CHANNEL_ID) : new Notification.Builder(context());
        // setOngoing(playing) makes the playing notification impossible to swipe away, while the
        // paused one can be dismissed.
        builder.setSmallIcon(R.drawable.ic_playview_play)
                .setContentTitle(audio.mTrackName)
                .setContentText(audio.mAlbumName)
                .setOngoing(playing)
                .addAction(0, context().getString(R.string.media_notify_pre), button("pre", 1))
                .addAction(0, context().getString(playing ? R.string.media_notify_pause : R.string.media_notify_play),
                        button("play_or_pause", 2))
                .addAction(0, context().getString(R.string.media_notify_next), button("next", 3))
                .addAction(0, context().getString(R.string.media_notify_close), button("close", 4));
        return builder.build();
    }

    /**
     * Each button needs its own request code (1 to 4), because PendingIntents are matched without
     * their extras. With one shared code, FLAG_UPDATE_CURRENT would give all four buttons the last
     * action.
     */
    private static PendingIntent button(String action, int requestCode) {
        Intent intent = new Intent(ACTION_NOTIFY_STATUS);
        intent.setClass(context(), NotifyStatusReceiver.class);
        intent.putExtra("action", action);
        return PendingIntent.getBroadcast(context(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

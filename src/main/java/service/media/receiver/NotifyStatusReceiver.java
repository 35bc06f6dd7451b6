/*
 * Maps broadcasts that carry an "action" string extra ("next", "play_or_pause", "pre" or "close")
 * onto PlaybackService command actions sent through startCommand. The service carries out each
 * command.
 */
package service.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.media.service.PlaybackService;

public class NotifyStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/media/receiver/NotifyStatusReceiver",
                "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }

        // The intent must have some non-empty action, but its value is never compared; the
        // dispatch below reads only the extra.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;

        // A missing extra gives null, which none of the TextUtils.equals checks match, so such
        // broadcasts do nothing, as do unknown values.
        String action = intent.getStringExtra("action");
        if (TextUtils.equals(action, "next")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");

        } else if (TextUtils.equals(action, "play_or_pause")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE");

        } else if (TextUtils.equals(action, "pre")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");

        } else if (TextUtils.equals(action, "close")) {
            PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_CLOSE");

        }

    }
}

/*
 * Sends every broadcast it receives to PlaybackService as the play/pause toggle action, without
 * reading the intent's action or extras. The MagiRain check comes first, so that hook can replace
 * the handler entirely.
 */
package service.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.magirain.method.MagiRain;

import service.media.service.PlaybackService;

public class NoisyAudioReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/media/receiver/NoisyAudioReceiver",
                "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PlaybackService.startCommand(context,
                "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE");
    }
}

/*
 * Turns media key presses, such as from a headset, into action strings sent to PlaybackService
 * through startCommand. The service, not this receiver, then performs the play/pause, next or
 * previous step.
 */
package service.media.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.magirain.method.MagiRain;

import service.media.service.PlaybackService;

/**
 * 监听蓝牙耳机按键
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When MagiRain.interceptMethod returns true, doElseIfBody runs in place of this handler
        // and the body below is skipped.
        if (MagiRain.interceptMethod(this, new Object[]{context, intent}, "service/media/receiver/MediaButtonReceiver",
                "onReceive", "V", "Landroid/content/Context;Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 只处理ACTION_UP事件
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            // All four play and pause style key codes map to the single toggle action, so the
            // resulting state depends on the service, not on which key was pressed.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    PlaybackService.startCommand(context,
                            "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlaybackService.startCommand(context, "com.baidu.soundroad.ACTION_MEDIA_NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlaybackService.startCommand(context,
                            "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS");
                    break;
            }

            // This runs for every key-up, including key codes the switch ignores, and keeps the
            // ordered broadcast from reaching lower-priority receivers.
            abortBroadcast();
        }
    }
}

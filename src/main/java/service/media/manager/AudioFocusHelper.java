/*
 * Listens to audio focus changes for MediaPlayManager. Any loss pauses playback, and a regain
 * resumes only if the loss was temporary and audio was playing at the time. Changes are ignored
 * until register is called; unregister stops acting on them and gives focus back.
 * requestAudioFocus asks for long-term music focus and reports whether it was granted.
 */
package service.media.manager;

import android.content.Context;
import android.media.AudioManager;

import uniform.custom.utils.AppContextHolder;

/**
 * 音频焦点：失去焦点时暂停，短暂失去后重新获得时继续播放
 */
class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final MediaPlayManager manager;
    private boolean registered;
    private boolean resumeOnGain;

    AudioFocusHelper(MediaPlayManager manager) {
        this.manager = manager;
    }

    private AudioManager audioManager() {
        return (AudioManager) AppContextHolder.getInstance().context.getSystemService(Context.AUDIO_SERVICE);
    }

    void register() {
        registered = true;
    }

    void unregister() {
        registered = false;
        audioManager().abandonAudioFocus(this);
    }

    boolean requestAudioFocus() {
        return audioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (!registered) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // A permanent loss never sets the flag, so playback stays paused after any later
                // gain. A transient loss while paused also leaves the flag false.
                resumeOnGain = focusChange != AudioManager.AUDIOFOCUS_LOSS && manager.isPlaying();
                manager.pause();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeOnGain && manager.isPausing()) {
                    manager.start();
                }
                resumeOnGain = false;
                break;
            default:
                break;
        }
    }
}

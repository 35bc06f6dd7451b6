/*
 * Runs as an Android service that implements PlaybackController by passing its calls to the
 * MediaPlayManager singleton. Commands arrive in two ways: bound clients call methods directly on
 * the object returned by ServiceBinder.getService, and receivers call startCommand, whose intents
 * onStartCommand dispatches by action string. The service links itself to the manager in onCreate
 * and clears that link in onDestroy. Each method first asks MagiRain.interceptMethod; when it
 * returns true, the hook's doElseIfBody or doReturnElseIfBody result is used and the body is
 * skipped.
 */
package service.media.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.media.manager.MediaPlayManager;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlaybackController;

public class PlaybackService extends Service implements PlaybackController {


    /**
     * Passing this to setBindService links the manager to the running service; onDestroy passes
     * null, so the link spans the service's lifetime.
     */
    @Override public void onCreate() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "onCreate", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate();

        MediaPlayManager.getInstance().setBindService(this);
    }

    /**
     * There is one binder per service instance, and onBind returns it to every client; it holds no
     * state and only hands back the enclosing service.
     */
    private final IBinder binder = new ServiceBinder();

    @Override public IBinder onBind(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "service/media/service/PlaybackService", "onBind",
                "Landroid/os/IBinder;", "Landroid/content/Intent;")) {
            return (IBinder) MagiRain.doReturnElseIfBody();
        }
        return binder;
    }

    /**
     * A plain local Binder: getService returns the enclosing service object itself, typed as
     * PlaybackController, so clients in the same process call it directly without IPC.
     */
    public class ServiceBinder extends Binder {
        public PlaybackController getService() {
            if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService$ServiceBinder",
                    "getService", "Lservice/media/protocol/PlaybackController;", "")) {
                return (PlaybackController) MagiRain.doReturnElseIfBody();
            }
            return PlaybackService.this;
        }
    }

    /**
     * This is the static entry point the receivers use. It builds an explicit intent for this
     * service with the given action and starts it, which creates the service if needed and then
     * calls onStartCommand. Any exception from startService, such as the IllegalStateException
     * Android can throw when a background start is not allowed, is printed and the command is
     * dropped.
     */
    public static void startCommand(Context context, String action) {
        if (MagiRain.interceptMethod(null, new Object[]{context, action}, "service/media/service/PlaybackService",
                "startCommand", "V", "Landroid/content/Context;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        try {
            final Intent intent = new Intent(context, PlaybackService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MagiRain.interceptMethod(this, new Object[]{intent, flags, startId}, "service/media/service/PlaybackService",
                "onStartCommand", "I", "Landroid/content/Intent;II")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // The system passes a null intent when it restarts a sticky service after killing it. That
        // case and an intent with no action do nothing, but the service stays sticky.
        if (intent == null || intent.getAction() == null) return START_STICKY;

        // Unknown actions fall through with no effect. Example: a broadcast with extra "pre"
        // becomes ACTION_MEDIA_PREVIOUS in NotifyStatusReceiver, arrives here and calls prev(),
        // which forwards to MediaPlayManager.prev().
        switch (intent.getAction()) {
            case "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE":
                playOrPause();
                break;
            case "com.baidu.soundroad.ACTION_MEDIA_NEXT":
                next();
                break;
            case "com.baidu.soundroad.ACTION_MEDIA_PREVIOUS":
                prev();
                break;
            case "com.baidu.soundroad.ACTION_QUIT":
                quit();
                break;
            case "com.baidu.soundroad.ACTION_MEDIA_CLOSE":
                close();
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, with the null
        // intent handled above.
        return START_STICKY;
    }

    @Override public void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing the link here pairs with onCreate; quit reaches this point through stopSelf,
        // after the manager has already been told to quit and release.
        MediaPlayManager.getInstance().setBindService(null);
        super.onDestroy();
    }

    /**
     * Like every PlaybackController method below, this takes its result straight from
     * MediaPlayManager.getInstance(). The class keeps no playback state of its own, so values
     * reflect the shared manager.
     */
    @Override
    public boolean isPlaying() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isPlaying", "Z",
                "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().isPlaying();
    }

    @Override
    public boolean isPausing() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "isPausing", "Z",
                "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().isPausing();
    }

    @Override
    public int getCurrentAudioPosition() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService",
                "getCurrentAudioPosition", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getCurrentAudioPosition();
    }

    /**
     * The position is passed through unchanged, with no range check in this method.
     */
    @Override
    public AudioTile getAudioByPosition(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "service/media/service/PlaybackService",
                "getAudioByPosition", "Lservice/media/model/AudioTile;", "I")) {
            return (AudioTile) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getAudioByPosition(position);
    }

    @Override
    public void refreshSource(String source, List<AudioTile> musics) {
        if (MagiRain.interceptMethod(this, new Object[]{source, musics}, "service/media/service/PlaybackService",
                "refreshSource", "V", "Ljava/lang/String;Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().refreshSource(source, musics);
    }

    /**
     * The source string and list go unchanged to the manager's method of the same name, as in
     * refreshSource above; neither is copied or checked here.
     */
    @Override
    public void setSource(String source, List<AudioTile> musics) {
        if (MagiRain.interceptMethod(this, new Object[]{source, musics}, "service/media/service/PlaybackService",
                "setSource", "V", "Ljava/lang/String;Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().setSource(source, musics);
    }

    /**
     * The suppression covers the unchecked cast of the hook's result to List<AudioTile>. The
     * normal path returns the manager's list as is, with no copy made here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<AudioTile> getPlayingList() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getPlayingList",
                "Ljava/util/List;", "")) {
            return (List<AudioTile>) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getPlayingList();
    }

    /**
     * msec is passed through with no clamping here.
     */
    @Override
    public void seekTo(int msec) {
        if (MagiRain.interceptMethod(this, new Object[]{msec}, "service/media/service/PlaybackService", "seekTo", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().seekTo(msec);

    }

    @Override
    public void setVolume(int volume) {
        if (MagiRain.interceptMethod(this, new Object[]{volume}, "service/media/service/PlaybackService", "setVolume",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().setVolume(volume);
    }

    @Override
    public int getVolume() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getVolume", "I",
                "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getVolume();
    }

    @Override
    public int getMaxVolume() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getMaxVolume",
                "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getMaxVolume();
    }

    /**
     * The boolean comes directly from the manager's setRate; this method adds no fallback.
     */
    @Override
    public boolean setRate(float rate) {
        if (MagiRain.interceptMethod(this, new Object[]{rate}, "service/media/service/PlaybackService", "setRate", "Z",
                "F")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().setRate(rate);
    }

    /**
     * This is separate from getCurrentAudioPosition above; each forwards to the manager method of
     * the same name.
     */
    @Override
    public int getCurrentPosition() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService",
                "getCurrentPosition", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getDuration",
                "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getDuration();
    }

    /**
     * Registration goes to the shared manager rather than to this instance, so pair each call with
     * removeListener using the same object.
     */
    @Override
    public void addListener(OnPlayerEventListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "service/media/service/PlaybackService",
                "addListener", "V", "Lservice/media/protocol/OnPlayerEventListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().addListener(listener);
    }

    @Override
    public void removeListener(OnPlayerEventListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "service/media/service/PlaybackService",
                "removeListener", "V", "Lservice/media/protocol/OnPlayerEventListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().removeListener(listener);
    }

    /**
     * SettingsObserver.onChange calls this through its PlaybackController reference when watched
     * content changes.
     */
    @Override
    public void refreshVolume() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "refreshVolume", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().refreshVolume();
    }

    @Override
    public AudioTile getPlayingAudio() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "getPlayingAudio",
                "Lservice/media/model/AudioTile;", "")) {
            return (AudioTile) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().getPlayingAudio();
    }

    @Override
    public void play(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "service/media/service/PlaybackService", "play", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // position is passed to play without any check here.
        MediaPlayManager.getInstance().play(position);
    }

    /**
     * onStartCommand calls this for ACTION_MEDIA_NEXT, which both MediaButtonReceiver and
     * NotifyStatusReceiver send; hasNext reports the same manager's view.
     */
    public void next() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "next", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().next();
    }

    @Override
    public boolean hasNext() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "hasNext", "Z",
                "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().hasNext();
    }

    /**
     * This is reached from onStartCommand for ACTION_MEDIA_PREVIOUS, sent by the key and status
     * receivers.
     */
    public void prev() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "prev", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().prev();
    }

    @Override
    public boolean hasPrev() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "hasPrev", "Z",
                "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return MediaPlayManager.getInstance().hasPrev();
    }

    @Override
    public void pause() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "pause", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().pause();
    }

    @Override
    public void stop() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "stop", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().stop();
    }

    /**
     * This is the common target of media play/pause keys, NoisyAudioReceiver broadcasts and the
     * "play_or_pause" status action, all through onStartCommand.
     */
    @Override
    public void playOrPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "playOrPause", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().playOrPause();
    }

    /**
     * The manager is told to quit and then release before stopSelf. stopSelf stops the service
     * whatever start requests are pending, and the system then calls onDestroy, which clears the
     * link set in onCreate.
     */
    public void quit() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "quit", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().quit();
        MediaPlayManager.getInstance().release();
        stopSelf();
    }

    /**
     * Unlike quit, only the manager's close runs here: nothing is released and the service keeps
     * running, so later commands still reach it.
     */
    public void close() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/media/service/PlaybackService", "close", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        MediaPlayManager.getInstance().close();
    }
}

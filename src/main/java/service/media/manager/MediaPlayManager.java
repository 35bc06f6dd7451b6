/*
 * Keeps one ExoPlayer instance for the whole process and plays a list of AudioTile entries in
 * order, reporting to registered listeners. play(int) picks an entry and play(AudioTile) builds an
 * HTTP media source and asks for audio focus. The nested PlayerEventListener then handles READY,
 * BUFFERING and ENDED: it starts or stops the one-second progress task and the listen timer, the
 * foreground notification, the media-session state and the headphone-unplug receiver. playList,
 * currentIndex and currentAudio are shared by the fire methods, and most of those stay silent
 * until an entry has been chosen. setBindService must run before playback for the notification to
 * make the service foreground, and quit undoes the registrations made by the constructor and
 * during play.
 */
package service.media.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlaybackController;
import service.media.receiver.NoisyAudioReceiver;
import service.media.receiver.SettingsObserver;
import service.media.timetask.TimeTask;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.Logger;
import uniform.custom.utils.PreferenceUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * State queries read the player's own playback state and playWhenReady flag rather than a separate
 * field, so they always match what the player is doing.
 */
public class MediaPlayManager implements PlaybackController {

    private SimpleExoPlayer player; //播放器单例
    private List<OnPlayerEventListener> listeners; //播放器监听列表
    private List<AudioTile> playList = new ArrayList<>(32); //要播放的播放列表
    /**
     * -1 means no entry has been chosen; the fire methods check this value and send nothing while
     * it is -1.
     */
    private int currentIndex = -1; //当前播放的位置在播放列表中的索引
    private AudioTile currentAudio; //当前播放的歌曲
    private NoisyAudioReceiver noisyReceiver; //拔出耳机广播接收者
    private IntentFilter noisyFilter; //拔出耳机广播接收条件
    /**
     * Tracks whether noisyReceiver is registered, so unregisterReceiver is called only once per
     * registration; Android throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean noisyRegistered;
    private AudioFocusHelper audioFocusHelper; //音频焦点辅助类
    private PlaybackHelper playbackHelper;
    private Service service;
    /**
     * Created without a Looper argument, so it binds to the thread that first calls getInstance,
     * and that thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private SettingsObserver volumeObserver; //系统音量变化监听
    /**
     * Cached stream volume, refreshed by setVolume and refreshVolume.
     */
    private int volume;
    /**
     * Persisted under "isMute" and reloaded in the constructor.
     */
    private boolean muted;
    /**
     * Entry index at which the next READY must stop playback, or -1 for none; it is set on ENDED
     * and cleared on the next READY.
     */
    private int haltIndex = -1;

    /**
     * 播放进度定时回调任务
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Each tick reports the buffer percentage and the position, and reschedules itself
            // only while playing, so a pause or stop ends the chain; READY with playWhenReady
            // starts it again.
            fireOnBufferingUpdate(player.getBufferedPercentage());
            fireOnProgressChange();
            if (isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 听书计时：播放中每 9375 ms 发一次事件 17，64 次为十分钟（RedManager 的红包任务）
     */
    private Runnable listenTask = new Runnable() {
        @Override
        public void run() {
            // The first run is posted with the full delay, so a pause before the interval ends
            // discards the partial time instead of counting it.
            if (isPlaying()) {
                EventDispatcher.getInstance().sendEvent(new Event(17, null));
                handler.postDelayed(this, 9375);
            }
        }
    };

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so one instance exists without explicit locking.
     */
    private static class Holder {
        private static MediaPlayManager instance = new MediaPlayManager();
    }

    public static MediaPlayManager getInstance() {
        return Holder.instance;
    }

    /**
     * 私有构造函数
     */
    private MediaPlayManager() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(); // 加载计量器
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter); // 加载轨道切换
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory); // 轨道选择器
        DefaultRenderersFactory factory = new DefaultRenderersFactory(
                AppContextHolder.getInstance().context);
        // The renderers factory, the adaptive track selector and the default load control together
        // make up the playback pipeline reused for every track.
        player = ExoPlayerFactory.newSimpleInstance(factory, trackSelector,
                new DefaultLoadControl()); // 加载控制器
        // Attached before anything else, so every state change of this player goes through
        // PlayerEventListener.
        player.addListener(new PlayerEventListener());
        // 加载播放监听器
        listeners = Collections.synchronizedList(new LinkedList<>());

        volume = getVolume();
        // Restores the last mute state that setVolume saved.
        muted = PreferenceUtils.getInstance().getBoolean("isMute", false);
        noisyReceiver = new NoisyAudioReceiver();
        noisyFilter = new IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        audioFocusHelper = new AudioFocusHelper(this);
        // Focus registration and the settings observer are set up once here, and quit reverses
        // them.
        audioFocusHelper.register();
        playbackHelper = new PlaybackHelper(this);
        registerVolumeChangeReceiver();
        NotificationHelper.init();
    }

    public void setBindService(Service bindService) {
        service = bindService;
    }

    /**
     * 播放
     */
    @Override
    public void playOrPause() {
        // Buffering leads to stop, playing to pause and paused to resume; idle or ended replays
        // currentIndex. With no entry chosen, currentIndex is -1, so play(-1) reports code 0.
        if (isPrepareing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else { // 重头开始播放
            play(getCurrentAudioPosition());
        }
    }


    /**
     * @param position 要播放的索引
     */
    @Override
    public void play(int position) {

        // An empty list is ignored silently. An out-of-range index reports code 0 when below zero
        // and code 1 past the end, and currentIndex is left unchanged.
        if (playList == null || playList.isEmpty()) {
            return;
        }
        if (position < 0) {
            fireOnPlayPositionOutOfIndex(0);
            return;
        }
        if (position >= playList.size()) {
            fireOnPlayPositionOutOfIndex(1);
            return;
        }

        // The index is set before play(item) so that fireOnTrackChange passes its index guard.
        currentIndex = position;
        AudioTile item = playList.get(currentIndex);
        play(item);
    }


    // 播放指定的歌曲
    public void play(AudioTile audioTile) {
        // Calling this overload directly changes currentAudio but not currentIndex, so the two can
        // refer to different entries.
        currentAudio = audioTile;

        // Drops the previous source before a new one is prepared.
        player.stop();
        String userAgent = Util.getUserAgent(AppContextHolder.getInstance().context, "wenku_calranex");
        // Connect and read timeouts are both 8 seconds (8000 ms), and the final true lets
        // redirects cross between http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                (int) (8 * DateUtils.SECOND_IN_MILLIS),
                (int) (8 * DateUtils.SECOND_IN_MILLIS), true);
        // The cookie is read from the passport on every play, so a changed login applies to the
        // next track.
        defaultHttpDataSourceFactory.getDefaultRequestProperties().set("Cookie", "BDUSS=" + ServiceTransfer.getInstance()
                .getPassport().getBduss());
        // The default factory handles local file, asset and content URIs itself and passes other
        // URIs to the HTTP factory above.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                AppContextHolder.getInstance().context, null, defaultHttpDataSourceFactory);
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(audioTile.mUrl),
                dataSourceFactory,
                extractorsFactory, null, null);
        // prepare moves the player to BUFFERING; listeners hear of the new track before playback
        // is requested.
        player.prepare(mediaSource);
        fireOnTrackChange();
        start();
    }

    /**
     * 开始播放
     */
    void start() {
        // If focus is refused, the track stays prepared and becomes paused once READY, so
        // playOrPause resumes it.
        if (audioFocusHelper.requestAudioFocus()) {
            player.setPlayWhenReady(true);
        }
    }


    @Override
    public void pause() {
        // Works only in READY with playWhenReady; a pause while buffering is just logged.
        if (!isPlaying()) {
            Logger.log(" pause , but !isPlaying = " + isPlaying());
            return;
        }

        player.setPlayWhenReady(false);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(listenTask);
        NotificationHelper.showPause(currentAudio);
        if (null != service) {
            // false keeps the notification, so the paused notification stays visible.
            service.stopForeground(false);
        }
        // Runs after playWhenReady is cleared, so the media session reports the paused state.
        playbackHelper.updatePlaybackState();

        if (noisyRegistered) {
            AppContextHolder.getInstance().context.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
        fireOnPaused();
    }

    @Override
    public void stop() {
        // ENDED is not IDLE, so a finished track can still be stopped; after player.stop the state
        // is IDLE and another stop does nothing.
        if (isIdle()) {
            return;
        }
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(listenTask);
        NotificationHelper.showPause(currentAudio);
        if (null != service) {
            service.stopForeground(false);
        }
        playbackHelper.updatePlaybackState();
        player.stop();
        if (noisyRegistered) {
            AppContextHolder.getInstance().context.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
        // Removes the paused notification shown a few steps earlier, so nothing is left after a
        // stop.
        NotificationHelper.cancelAll();
        fireStopped();
    }

    public void release() {
        if (player != null) {
            // Releases the player's resources; listeners hear onRelease only when an entry has
            // been chosen.
            player.stop();
            player.release();
            fireOnRelease();
        }
    }

    public void quit() {
        // Clearing the service first means later READY callbacks no longer call startForeground.
        // The player and playList are left as they are.
        this.service = null;
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(listenTask);
        audioFocusHelper.unregister();
        playbackHelper.release();
        NotificationHelper.cancelAll();
        unregisterVolumeChangeReceiver();
        if (noisyRegistered) {
            AppContextHolder.getInstance().context.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void close() {
        // pause acts only while playing, but the notification is cancelled in every case.
        pause();
        NotificationHelper.cancelAll();
    }


    @Override
    public boolean hasNext() {
        // With currentIndex -1 and three entries, -1 + 1 = 0 < 3, so this is true before any entry
        // has been played.
        return !(playList == null || playList.isEmpty()) && currentIndex + 1 < playList.size();
    }

    public void next() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        // From the last entry this calls play(size), which reports code 1 and leaves the index
        // alone.
        play(currentIndex + 1);
    }

    @Override
    public boolean hasPrev() {
        // Checks only the index: at 0 this is false, and at -1 it is false as well.
        return currentIndex - 1 >= 0;
    }

    public void prev() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        // From the first entry this calls play(-1), which reports code 0.
        play(currentIndex - 1);
    }


    @Override
    public void seekTo(int position) {
        // The caller passes seconds; 90 becomes 90000 ms.
        player.seekTo(position * 1000);
    }

    @Override
    public void setVolume(int volume) {
        // Clamps to between 20% of max and max: with max 15, a request of 2 becomes 3 and 20
        // becomes 15. A muted result of 0 happens only when max * 0.2 truncates to 0, for example
        // max 4 gives 0.8 and then 0.
        int max = getMaxVolume();
        muted = false;
        if (volume >= max) {
            volume = max;
        } else if (volume <= max * 0.2f) {
            volume = (int) (max * 0.2f);
        }

        if (volume <= 0) {
            muted = true;
        }

        // The delta is measured against the system volume before the change: system 5 and a new
        // value of 8 give +3.
        int changeValue = volume - getVolume();
        this.volume = volume;
        // With no track loaded, only the cached field changes; the system stream, the saved mute
        // flag and the listeners are left alone.
        if (isPlaying() || isPausing() || isPrepareing()) {
            AudioManager audio =
                    (AudioManager) AppContextHolder.getInstance().context
                            .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            PreferenceUtils.getInstance().putBoolean("isMute", muted);
            fireOnVolumeChange(volume, changeValue);
        }
    }

    @Override
    public void refreshVolume() {
        this.volume = getVolume();
    }

    @Override
    public int getVolume() {
        AudioManager audio = (AudioManager) AppContextHolder.getInstance().context
                .getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getMaxVolume() {
        AudioManager audio = (AudioManager) AppContextHolder.getInstance().context
                .getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean setRate(float rate) {
        // Accepts 0.25 to 2.0 inclusive, keeps pitch at 1.0, and saves the rate under "playspeed"
        // only when it is applied.
        if (rate < 0.25f || rate > 2.0f) {
            return false;
        }
        PlaybackParameters parameters = new PlaybackParameters(rate, 1.0f);
        player.setPlaybackParameters(parameters);
        PreferenceUtils.getInstance().putFloat("playspeed", rate);
        return true;
    }

    @Override
    public void setSource(String page, List<AudioTile> list) {
        // A null or empty list keeps the current list and sends no event.
        if (list == null || list.size() == 0) {
            return;
        }
        // 已有播放列表时先停止并重置
        if (playList != null && playList.size() > 0) {
            // Stops playback and resets the selection so the old index cannot point into the new
            // list. The list is cleared and refilled in place, so references from getPlayingList
            // see the new contents.
            stop();
            currentAudio = null;
            currentIndex = -1;
            playList.clear();
            playList.addAll(list);
        } else {
            playList = new ArrayList<>();
            playList.addAll(list);
        }
        // This event has no index guard, so it fires even before any entry is chosen.
        fireOnBackLoadListFinish(page);
    }

    @Override
    public void addListener(OnPlayerEventListener listener) {
        // Uses equals, so the same listener is added at most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnPlayerEventListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public boolean isIdle() {
        return player.getPlaybackState() == Player.STATE_IDLE;
    }

    public boolean isPrepareing() {
        // ENDED matches none of these state checks, so playOrPause treats a finished track like
        // idle and replays it.
        return player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public boolean isPausing() {
        return player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady();
    }

    @Override
    public int getCurrentPosition() {
        // Truncates to whole seconds: 61999 ms gives 61.
        return (int) (player.getCurrentPosition() / 1000);
    }

    @Override
    public int getDuration() {
        // Whole seconds: 185400 ms gives 185.
        return (int) player.getDuration() / 1000;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getCurrentAudioPosition() {
        return currentIndex;
    }

    @Override
    public void refreshSource(String page, List<AudioTile> list) {
        // Finds the current track by mTrackId. If it is found at index 2 of the new list,
        // currentIndex becomes 2 and the list is swapped without stopping playback. If it is not
        // found, nothing changes and no event fires.
        if (currentAudio == null) {
            return;
        }
        for (int index = 0; index < list.size(); index++) {
            AudioTile audio = list.get(index);
            if (audio.mTrackId.equals(currentAudio.mTrackId)) {
                currentIndex = index;
                playList.clear();
                playList.addAll(list);
                fireOnBackLoadListFinish(page);
                break;
            }
        }
    }

    @Override
    public AudioTile getPlayingAudio() {
        return currentAudio;
    }

    @Override
    public AudioTile getAudioByPosition(int position) {
        // Returns null for any index outside the list instead of throwing.
        if (playList == null || position < 0 || position >= playList.size()) {
            return null;
        }
        return playList.get(position);
    }

    @Override
    public List<AudioTile> getPlayingList() {
        // Returns the live list object itself, so changes made by the caller also change the
        // manager's playlist.
        return this.playList;
    }

    public int getSourceLength() {
        return playList != null ? playList.size() : 0;
    }


    /**
     * 播放器监听
     */
    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only ENDED, BUFFERING and READY are handled; IDLE falls through to default.
            switch (playbackState) {
                case Player.STATE_ENDED:
                    // The timers stop and the paused notification shows before completion is
                    // reported and the next entry is loaded.
                    handler.removeCallbacks(progressTask);
                    handler.removeCallbacks(listenTask);
                    NotificationHelper.showPause(currentAudio);
                    fireOnCompletion();
                    // Advances first. When the timer is set to stop after the current track, the
                    // index makes the following track's READY state call stop(), so it is loaded
                    // but halted, also when it comes with the next page.
                    int following = currentIndex + 1;
                    next();
                    if (TimeTask.getInstance().isOnlyPlayCurrent()) {
                        haltIndex = following;
                        // Ends the timer once it has been used, so it applies to only one track.
                        TimeTask.getInstance().stop();
                    }
                    break;
                case Player.STATE_BUFFERING:
                    // Sent once on entering buffering; after that, progressTask reports the buffer
                    // level during playback.
                    fireOnBufferingUpdate(player.getBufferedPercentage());
                    break;
                case Player.STATE_READY:
                    // When playWhenReady is false (paused, or focus refused), the play-side setup
                    // below is skipped.
                    if (playWhenReady) {
                        //播放
                        handler.removeCallbacks(progressTask);
                        handler.post(progressTask);
                        handler.removeCallbacks(listenTask);
                        handler.postDelayed(listenTask, 9375);
                        Notification notification = NotificationHelper.buildPlayNotification(currentAudio);
                        if (null != service && notification != null) {
                            // Foreground is started only when a service is bound and a
                            // notification could be built.
                            service.startForeground(1, notification);
                        }
                        audioFocusHelper.register();
                        playbackHelper.activate();
                        playbackHelper.updateMetaData(currentAudio);
                        playbackHelper.updatePlaybackState();
                        // Registered once per play, and unregistered by pause, stop and quit.
                        if (!noisyRegistered) {
                            AppContextHolder.getInstance().context
                                    .registerReceiver(noisyReceiver, noisyFilter);
                            noisyRegistered = true;
                        }
                        firePlaying();
                    }

                    // This runs on every READY, whether playing or not, and clears the index after
                    // a single use.
                    if (haltIndex >= 0 && currentIndex == haltIndex) {
                        // When playWhenReady was set, firePlaying has already run above, so
                        // listeners get a start and then a stop for the halted track.
                        stop();
                    }
                    // Cleared in every case, so a stale index cannot halt a later track.
                    haltIndex = -1;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Only the message is passed on; playback state is not changed here.
            fireOnError(error.getMessage());
        }

        @Override
        public void onSeekProcessed() {
            // After a seek, the media session and listeners both get the new position.
            playbackHelper.updatePlaybackState();
            fireOnSeekTo();
        }
    }


    /**
     * The index guard here and in the methods below keeps events from firing before an entry has
     * been chosen.
     */
    private void fireOnError(String error) {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onError(error);
            }
        }
    }

    private void fireOnTrackChange() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onTrackChange(currentAudio);
            }
        }
    }

    private void fireOnPaused() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onPaused(currentAudio);
            }
        }
    }

    private void fireStopped() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onStop(currentAudio);
            }
        }
    }

    private void firePlaying() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onStart(currentAudio);
            }
        }
    }

    private void fireOnRelease() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onRelease();
            }
        }
    }

    private void fireOnSeekTo() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                // Progress is sent before onSeekTo, so the new position is already known when the
                // seek is reported.
                listener.onProgressChange(currentAudio, getCurrentPosition(), getDuration());
                listener.onSeekTo(currentAudio);
            }
        }
    }

    private void fireOnVolumeChange(int value, int changeValue) {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onVolumeChange(currentAudio, value, changeValue);
            }
        }
    }

    private void fireOnProgressChange() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onProgressChange(currentAudio, getCurrentPosition(), getDuration());
            }
        }
    }

    private void fireOnBufferingUpdate(int percent) {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onBufferingUpdate(currentAudio, percent);
            }
        }
    }

    private void fireOnCompletion() {
        if (listeners != null && currentIndex > -1) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onCompletion(currentAudio);
            }
        }
    }

    private void fireOnBackLoadListFinish(String page) {
        // The list-reset and out-of-index events have no index guard, since they can happen before
        // any entry is selected.
        if (listeners != null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onDataSourceReset(page);
            }
        }
    }

    private void fireOnPlayPositionOutOfIndex(int code) {
        if (listeners != null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onPlayPositionOutOfIndex(code);
            }
        }
    }

    /**
     * 注册系统调节音频的接收者
     */
    private void registerVolumeChangeReceiver() {
        // The observer watches all of Settings.System, with descendants, so it is notified of any
        // system setting change and not only the volume. It uses the application context so it is
        // not tied to an activity.
        volumeObserver = new SettingsObserver(this,
                AppContextHolder.getInstance().context.getApplicationContext(), new Handler());
        AppContextHolder.getInstance().context.getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * 取消注册系统调节音频接收者
     */
    private void unregisterVolumeChangeReceiver() {
        // Unregisters the same observer instance that was created at registration.
        AppContextHolder.getInstance().context.getApplicationContext().getContentResolver()
                .unregisterContentObserver(volumeObserver);
    }
}

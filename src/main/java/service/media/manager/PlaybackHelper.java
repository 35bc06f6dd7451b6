/*
 * Bridges the system media session (lock screen, headset and notification controls) to a
 * MediaPlayManager. activate creates the session once and installs a callback that forwards each
 * transport button to the manager; updateMetaData and updatePlaybackState push the current track
 * and state back out. Both updates do nothing until activate has run and again after release,
 * which drops the session so the next activate builds a new one.
 */
package service.media.manager;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import service.media.model.AudioTile;

import uniform.custom.utils.AppContextHolder;

/**
 * 媒体会话：锁屏和系统媒体控制的按键交给 MediaPlayManager
 */
class PlaybackHelper {

    /**
     * Player that receives every forwarded command and is queried for the state reported back.
     */
    private final MediaPlayManager manager;
    /**
     * Null before the first activate and after release; the update methods check it before use.
     */
    private MediaSessionCompat session;

    PlaybackHelper(MediaPlayManager manager) {
        this.manager = manager;
    }

    void activate() {
        if (session == null) {
            // Built only on the first activate; later calls reuse it and just mark it active
            // again.
            session = new MediaSessionCompat(AppContextHolder.getInstance().context, "calranex_media");
            session.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPlay() {
                    // Play is routed to playOrPause, so the play button goes through the manager's
                    // toggle.
                    manager.playOrPause();
                }

                @Override
                public void onPause() {
                    manager.pause();
                }

                @Override
                public void onSkipToNext() {
                    manager.next();
                }

                @Override
                public void onSkipToPrevious() {
                    manager.prev();
                }

                @Override
                public void onSeekTo(long pos) {
                    // The session gives milliseconds and the manager takes seconds; integer
                    // division truncates, e.g. 95500 ms becomes 95.
                    manager.seekTo((int) (pos / 1000));
                }

                @Override
                public void onStop() {
                    manager.stop();
                }
            });
        }
        // Runs on every call, so activate after a deactivation re-enables an existing session.
        session.setActive(true);
    }

    /**
     * Skips silently when there is no session or no track.
     */
    void updateMetaData(AudioTile audio) {
        if (session == null || audio == null) {
            return;
        }
        // The track's duration in seconds is scaled to milliseconds, e.g. 215 becomes 215000.
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.mTrackName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audio.mAlbumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audio.mDuration * 1000)
                .build());
    }

    void updatePlaybackState() {
        if (session == null) {
            return;
        }
        // Checked in priority order: playing, then paused, then preparing (shown as buffering);
        // anything else is reported as stopped.
        int state = manager.isPlaying() ? PlaybackStateCompat.STATE_PLAYING
                : manager.isPausing() ? PlaybackStateCompat.STATE_PAUSED
                : manager.isPrepareing() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_STOPPED;
        // The same four actions are advertised whatever the state; the position is treated as
        // seconds and scaled to milliseconds at normal speed.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, manager.getCurrentPosition() * 1000L, 1.0f)
                .build());
    }

    void release() {
        if (session != null) {
            session.setActive(false);
            session.release();
            // Clearing the field lets a later activate create a fresh session.
            session = null;
        }
    }
}

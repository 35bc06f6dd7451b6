/*
 * Lock-screen player page that shows the current track's title and album and offers play or pause,
 * previous, next and close. A player listener registered in onCreate redraws the page from
 * PlayManager whenever the track changes, starts, pauses, stops, completes or fails. Clicks go to
 * PlayManager's queue methods and redraw at once without waiting for a player event. Each redraw
 * reads fresh state, so the views keep nothing of their own.
 */
package calranex.business.mediaplay.lockplay.presentation.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;

import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerEventAdapter;

/**
 * 锁屏播放页：当前节目，播放/暂停，上一首，下一首
 */
public class LockActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView albumView;
    private ImageView playButton;
    private ImageView lastButton;
    private ImageView nextButton;

    /**
     * Every handled player event ends in the same full redraw.
     */
    private final OnPlayerEventListener playerListener = new PlayerEventAdapter() {
        @Override
        public void onTrackChange(AudioTile track) {
            updateUi();
        }

        @Override
        public void onStart(AudioTile track) {
            updateUi();
        }

        @Override
        public void onPaused(AudioTile track) {
            updateUi();
        }

        @Override
        public void onStop(AudioTile track) {
            updateUi();
        }

        @Override
        public void onCompletion(AudioTile track) {
            updateUi();
        }

        @Override
        public void onError(String errorMessage) {
            updateUi();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the window show above the lock screen, and
        // FLAG_DISMISS_KEYGUARD asks for a non-secure keyguard to be dismissed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_play);
        titleView = (TextView) findViewById(R.id.tv_lock_title);
        albumView = (TextView) findViewById(R.id.tv_lock_album);
        playButton = (ImageView) findViewById(R.id.iv_lock_play);
        lastButton = (ImageView) findViewById(R.id.iv_lock_last);
        nextButton = (ImageView) findViewById(R.id.iv_lock_next);
        playButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_lock_close).setOnClickListener(this);
        // Registered through PlayManager, whose getPlayer also attaches the queue listener to the
        // player.
        PlayManager.getInstance().addListener(playerListener);
        updateUi();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed from the player that PlayManager hands out, the same one it was
        // added to, so a destroyed page is no longer redrawn.
        PlayManager.getInstance().getPlayer().removeListener(playerListener);
        super.onDestroy();
    }

    private void updateUi() {
        AudioTile track = PlayManager.getInstance().getPlayer().getPlayingAudio();
        // With no playing audio both lines are blanked rather than left showing the last track.
        titleView.setText(track != null ? track.mTrackName : "");
        albumView.setText(track != null ? track.mAlbumName : "");
        playButton.setImageResource(PlayManager.getInstance().isPlaying()
                ? R.drawable.ic_playview_pause : R.drawable.ic_playview_play);
        // Previous and next stay clickable but are dimmed to alpha 125 of 255 when PlayManager
        // finds no neighbour, and a page not yet loaded counts as a neighbour.
        lastButton.setImageAlpha(PlayManager.getInstance().hasPrevious() ? 255 : 125);
        nextButton.setImageAlpha(PlayManager.getInstance().hasNext() ? 255 : 125);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            PlayManager.getInstance().togglePlay();
        } else if (v == lastButton) {
            PlayManager.getInstance().previous();
        } else if (v == nextButton) {
            PlayManager.getInstance().next();
        } else if (v.getId() == R.id.tv_lock_close) {
            finish();
        }
        // Redraws right after the action, so the play icon and dimmed buttons show the new state
        // without waiting for a player event.
        updateUi();
    }
}

/*
 * Adds a floating play button to an activity's content frame. The button shows the cover of the
 * last played collection, which is kept as JSON under key_sp_last_col_data in preferences, with a
 * play/pause badge over it. Each instance binds to PlaybackService when it is constructed and,
 * once connected, registers a player listener. That listener mirrors start, pause, stop, error and
 * completion by swapping the badge and pausing or resuming a slow rotation of the cover, and the
 * rotation only runs while the window has focus. A click reads the same preference entry to choose
 * between the player page and a hybrid web page, and dispatcher events either rebind the service
 * or clear that entry.
 */
package com.baidu.calranex.base.quickplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.calranex.R;

import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.widget.PausableRotateAnimation;
import business.interfaces.BusinessHub;
import service.download.event.AudioDownloadEvent;
import service.download.event.DownloadStateEvent;
import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlaybackController;
import service.media.protocol.PlayerEventAdapter;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Implements EventHandler so the dispatcher can deliver event types 4 and 10 while the view is
 * attached.
 */
public class QuickPlayView extends RelativeLayout implements EventHandler {

    /**
     * Also used as the key for click debouncing.
     */
    private static final String TAG = QuickPlayView.class.getSimpleName();

    /**
     * Passes forceShow false, so a newly added button is hidden while no collection data is
     * stored.
     */
    public static void showQuick(final Activity activity) {
        showQuick(activity, false);
    }

    public static void showQuick(final Activity activity, final boolean forceShow) {
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // The lookup is posted to the decor view, so the content frame is found and changed on the
        // UI thread on a later pass rather than during the caller's current work.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = (FrameLayout) decorView.findViewById(android.R.id.content);
                if (content != null) {
                    // Reuses the first QuickPlayView already in the content frame: it is made
                    // visible, its cover is reloaded and the method returns, so repeated calls
                    // never stack a second button.
                    for (int i = 0; i < content.getChildCount(); i++) {
                        View child = content.getChildAt(i);
                        if (child instanceof QuickPlayView) {
                            child.setVisibility(View.VISIBLE);
                            initQuickViewData(((QuickPlayView) child).startView);
                            return;
                        }
                    }

                    QuickPlayView quickPlayView = new QuickPlayView(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Anchors the wrap-content button to the bottom centre of the content frame.
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    quickPlayView.setLayoutParams(params);
                    content.addView(quickPlayView);
                    // Unless forced, a new button is still added but hidden while the stored entry
                    // is empty. A later showQuick or addQuick then finds it in the scan and
                    // reveals it.
                    if (!forceShow) {
                        String json_last_col_data = PreferenceUtils.getInstance().getString(
                                "key_sp_last_col_data", "");
                        boolean hasColData = !TextUtils.isEmpty(json_last_col_data);
                        if (!hasColData) {
                            quickPlayView.setVisibility(GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same lookup and reuse as showQuick, but a newly created button is always left visible,
     * whatever the stored data.
     */
    public static void addQuick(final Activity activity) {
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = (FrameLayout) decorView.findViewById(android.R.id.content);
                if (content != null) {
                    for (int i = 0; i < content.getChildCount(); i++) {
                        View child = content.getChildAt(i);
                        if (child instanceof QuickPlayView) {
                            child.setVisibility(View.VISIBLE);
                            initQuickViewData(((QuickPlayView) child).startView);
                            return;
                        }
                    }

                    QuickPlayView quickPlayView = new QuickPlayView(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    quickPlayView.setLayoutParams(params);
                    content.addView(quickPlayView);
                }
            }
        });
    }

    /**
     * Runs at once instead of posting, and hides every QuickPlayView child rather than only the
     * first. Hidden views stay attached, so their service binding and event registrations remain.
     */
    public static void hideQuick(Activity activity) {
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content != null) {
            for (int i = 0; i < content.getChildCount(); i++) {
                View child = content.getChildAt(i);
                if (child instanceof QuickPlayView) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Every constructor ends in init, so any creation path inflates the layout and binds the
     * service.
     */
    public QuickPlayView(Context context) {
        super(context);
        init(context);
    }

    public QuickPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A single instance is started on startView and later reached again through
     * startView.getAnimation(), then cast back to pause or resume it.
     */
    private PausableRotateAnimation rotateAnimation;

    /**
     * Order matters: startView must be found before initQuickViewData uses it, and the animation
     * must exist before a service callback can start it.
     */
    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_quickplay, this);
        startView = (ImageView) findViewById(R.id.iv_floatwindow_start);
        stateView = (ImageView) findViewById(R.id.iv_floatwindow_state);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click within 500 ms for this TAG is ignored.
                if(ClickUtils.isFastClick(500, TAG)){
                    return;
                }

                ServiceTransfer.getInstance().getCtj().addAct("main_tab_play_click");
                String json_last_col_data = PreferenceUtils.getInstance().getString(
                        "key_sp_last_col_data", "");
                boolean hasColData = !TextUtils.isEmpty(json_last_col_data);
                if (hasColData) {
                    // Reads the stored fields. Missing int fields come back as 0 from getIntValue,
                    // so an absent sortby or from yields 0.
                    JSONObject json_last_col_obj = JSON.parseObject(json_last_col_data);
                    String playMode = json_last_col_obj.getString("playModel");
                    String colId = json_last_col_obj.getString("colId");
                    String audioId = json_last_col_obj.getString("audioId");
                    String user_id = json_last_col_obj.getString("user_id");
                    int sort = json_last_col_obj.getIntValue("sortby");
                    int sourceType = json_last_col_obj.getIntValue("from");

                    // TextUtils.equals treats two nulls as equal, so a missing uid matches a
                    // missing user_id.
                    boolean isSameUser = TextUtils.equals(PassportManager.getInstance().getUid(), user_id);
                    if (!isSameUser) {
                        // An entry saved by another user is not replayed; the click opens the web
                        // page with needquick false instead.
                        ARouter.getInstance()
                                .build("/webview/hybrid")
                                .withString("title", "听单详情")
                                .withBoolean("needquick", false)
                                .withString("url", "https://audio.example/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                                .navigation(context);
                    } else {
                        // Null or empty ids are sent as empty strings. sourceType passes through
                        // only when it is 7; for example, a stored value of 3 is sent as 0.
                        ARouter.getInstance().build("/player/page")
                                .withString("mode", playMode)
                                .withInt("sort", sort)
                                .withString("albumId", TextUtils.isEmpty(colId) ? "" : colId)
                                .withString("audioId", TextUtils.isEmpty(audioId) ? "" : audioId)
                                .withInt("sourceType", sourceType == 7 ? sourceType : 0)
                                .navigation(context);
                    }
                } else {
                    // With no stored entry, the click goes to the same web page as the
                    // user-mismatch case.
                    ARouter.getInstance()
                            .build("/webview/hybrid")
                            .withString("title", "听单详情")
                            .withBoolean("needquick", false)
                            .withString("url", "https://audio.example/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                            .navigation(context);
                }
            }
        });
        // Turns the cover once around its own centre every 25 seconds, forever and at a constant
        // speed. fillAfter keeps the last angle when the animation is cleared or ends.
        rotateAnimation = new PausableRotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(25 * 1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        // Shows the stored cover, or the default background, before the service connects.
        initQuickViewData(startView);
        // Binding starts at construction, not at attach; the matching unbind happens in
        // onDetachedFromWindow.
        checkSerivice();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistEvent in onDetachedFromWindow, so events only reach
        // views that are attached.
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(10, this);
    }

    /**
     * Static so showQuick and addQuick can refresh an existing instance's cover. An empty or null
     * URL restores the default background and clears the image.
     */
    protected static void initQuickViewData(ImageView imageView) {
        String url = getQuickViewUrl();
        if (TextUtils.isEmpty(url)) {
            imageView.setBackgroundResource(R.drawable.drawable_quickview_default_bg);
            imageView.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().loadImage(url, 0, imageView);
        }
    }

    /**
     * True only when the stored entry belongs to the signed-in user and has a non-empty cover URL.
     * It gates the first UI sync in onServiceConnected.
     */
    private boolean isQuickViewInit() {
        return !TextUtils.isEmpty(getQuickViewUrl());
    }

    /**
     * Returns an empty string when nothing is stored or the entry belongs to another user. It can
     * return null when audio_photourl is missing, which callers handle with TextUtils.isEmpty.
     */
    private static String getQuickViewUrl() {
        String url = "";
        String json_last_col_data = PreferenceUtils.getInstance().getString(
                "key_sp_last_col_data", "");
        boolean hasColData = !TextUtils.isEmpty(json_last_col_data);
        if (hasColData) {
            JSONObject json_last_col_obj = JSON.parseObject(json_last_col_data);
            String user_id = json_last_col_obj.getString("user_id");
            boolean isSameUser = TextUtils.equals(PassportManager.getInstance().getUid(), user_id);
            if (isSameUser) {
                url = json_last_col_obj.getString("audio_photourl");
            }
        }
        return url;
    }

    /**
     * Shows the pause badge while audio plays. When the window is unfocused, only the cover and
     * badge change, and onWindowFocusChanged starts the rotation later from the playing flag.
     */
    private void refreshStartUi(AudioTile audio) {
        ImageLoader.getInstance().loadImage(audio.mCoverUrl, 0, startView);
        stateView.setImageResource(R.drawable.ic_pause);
        // A started animation is resumed from its current angle instead of restarting from 0.
        if (isActive()) {
            if (startView != null
                    && startView.getAnimation() != null &&
                    startView.getAnimation().hasStarted()) {
                ((PausableRotateAnimation) startView
                        .getAnimation()).resume();

            } else if (startView != null) {
                startView.startAnimation(rotateAnimation);

            }
        }
    }

    /**
     * audio is null when called from onError; in that case the current cover is kept and only the
     * badge and rotation change.
     */
    private void refreshPauseUi(AudioTile audio) {
        if (audio != null) {
            ImageLoader.getInstance().loadImage(audio.mCoverUrl, 0, startView);
        }
        stateView.setImageResource(R.drawable.ic_play);
        // Pausing needs focus and an animation that has already started, so it never creates a new
        // animation.
        if (isActive() && startView != null && startView.getAnimation() != null &&
                startView.getAnimation().hasStarted()) {
            ((PausableRotateAnimation) startView.getAnimation())
                    .pause();
        }
    }

    private ImageView startView;
    private ImageView stateView;

    /**
     * Set by the player listener and onServiceConnected, then read when window focus returns to
     * decide whether to rotate.
     */
    private boolean playing;
    /**
     * Mirrors window focus; isActive reads it to allow or block rotation changes.
     */
    private boolean focused;

    /**
     * Non-null from a successful onServiceConnected until disconnect or detach.
     */
    private PlaybackController player;

    /**
     * Lets onDetachedFromWindow call unbindService only after a bind was issued, then resets it.
     */
    private boolean bound;

    private boolean isActive() {
        return focused;
    }

    private void checkSerivice() {
        // BIND_AUTO_CREATE creates the service if it is not running; results arrive in
        // serviceConnection.
        getContext().bindService(new Intent(getContext(), PlaybackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.focused = hasWindowFocus;
        // On focus gain while playing, resumes the attached animation or starts the shared one. On
        // focus loss, pauses it so the cover does not spin behind another window.
        if (hasWindowFocus) {
            if (playing) {
                if (startView != null && startView.getAnimation() != null) {
                    ((PausableRotateAnimation) startView.getAnimation())
                            .resume();
                } else {
                    startView.startAnimation(rotateAnimation);
                }
            }
        } else {
            if (startView != null && startView.getAnimation() != null) {
                ((PausableRotateAnimation) startView.getAnimation()).pause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Teardown clears the animation, detaches the listener, unbinds, drops the player and
        // unregisters events, all before super.onDetachedFromWindow.
        if (startView != null) {
            startView.clearAnimation();

        }
        if (player != null) {
            player.removeListener(playerListener);
        }
        if (bound) {
            getContext().unbindService(serviceConnection);
            bound = false;
        }
        player = null;

        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(10, this);

        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 4) {
            // Type 4 issues a fresh bind through checkSerivice.
            checkSerivice();
        } else if (event.getType() == 10) {

            String json_last_col_data = PreferenceUtils.getInstance().getString("key_sp_last_col_data", "");
            // With no stored entry, there is no collection id to compare, so both events are
            // ignored.
            if (TextUtils.isEmpty(json_last_col_data)) {
                return;
            }

            JSONObject json_last_col_obj = JSON.parseObject(json_last_col_data);
            String colId = json_last_col_obj.getString("colId");
            Object obj = event.getData();
            // Stop playback and forget the last collection once it has been removed
            if (obj instanceof AudioDownloadEvent) {
                AudioDownloadEvent audioDownloadEvent = (AudioDownloadEvent) obj;
                // The single-album event matches when its albumId equals the stored colId and its
                // state is -1. Clearing the entry makes getQuickViewUrl return empty and sends
                // later clicks to the web page.
                if (audioDownloadEvent.state == -1 && audioDownloadEvent.albumId.equals(colId)) {
                    BusinessHub.getInstance().getPlayer().stop();
                    PreferenceUtils.getInstance().putString("key_sp_last_col_data", "");
                }

            } else if (obj instanceof DownloadStateEvent) {
                DownloadStateEvent downloadStateEvent = (DownloadStateEvent) obj;
                // The batch event matches when its albumIds list contains the stored colId.
                if (downloadStateEvent.state == -1 && downloadStateEvent.albumIds.contains(colId)) {
                    BusinessHub.getInstance().getPlayer().stop();
                    PreferenceUtils.getInstance().putString("key_sp_last_col_data", "");
                }
            }
        }
    }

    /**
     * Delivers the binder requested in checkSerivice.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // start service
            AppContextHolder.getInstance().context.startService(new Intent(AppContextHolder.getInstance().context, PlaybackService.class));
            // Any other binder type is ignored, leaving player null and no listener added.
            if (!(service instanceof PlaybackService.ServiceBinder)) {
                return;
            }
            player = ((PlaybackService.ServiceBinder) service).getService();
            // The listener is added before the current state is read, so this sync and later
            // callbacks both drive the UI.
            player.addListener(playerListener);
            AudioTile audio = player.getPlayingAudio();
            // Syncs only when something is loaded and the stored entry is valid for this user;
            // otherwise the cover set by init stays.
            if (audio != null && isQuickViewInit()) {
                if (player.isPlaying()) {
                    playing = true;
                    refreshStartUi(audio);
                } else {
                    playing = false;
                    refreshPauseUi(audio);
                }

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped, so onDetachedFromWindow skips removeListener. bound
            // stays true, so the unbind still happens on detach.
            player = null;
        }
    };

    /**
     * Every callback updates playing before refreshing, so a later focus change sees the latest
     * state.
     */
    OnPlayerEventListener playerListener = new PlayerEventAdapter() {

        @Override
        public void onStart(AudioTile audio) {
            playing = true;
            // playing is set to true even when PlayManager reports that the track is not playing.
            // In that case the paused UI is shown, but rotation can still start on the next focus
            // gain.
            if (!PlayManager.getInstance().isTrackPlaying(audio.mTrackId)) {
                refreshPauseUi(audio);
            } else {
                refreshStartUi(audio);
            }
        }

        @Override
        public void onPaused(AudioTile audio) {
            playing = false;
            refreshPauseUi(audio);
        }

        @Override
        public void onStop(AudioTile audio) {
            playing = false;
            refreshPauseUi(audio);
        }

        @Override
        public void onError(String error) {
            playing = false;
            // No track is passed on error, so the cover is left as it was.
            refreshPauseUi(null);
        }

        @Override
        public void onCompletion(AudioTile audio) {
            playing = false;
            refreshPauseUi(audio);
        }

    };
}

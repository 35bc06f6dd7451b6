/*
 * Full-screen player page for an album's audio queue. handleIntent binds the views and event
 * subscriptions, then initData copies the routed extras into the PlayManager singleton and asks
 * the PlayQueueFormatter presenter to load the queue. The presenter reports back through callbacks
 * such as getPlayListResultOk, which fills the header, cover and time views and then starts
 * playback after the network, first-run guide and mobile-data checks. Player events arrive through
 * playerListener and drive the seek bar, the play/pause icon and the rotating cover, while
 * buttons, swipe gestures and the seek bar send commands to PlayManager or the presenter. Two
 * cover layouts and two play buttons take turns as the visible pair, tracked by primaryBgActive,
 * so a swipe up can slide to the next track.
 */
package calranex.business.mediaplay.play.presentation.view.activity;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.presenter.PlayQueueFormatter;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;
import calranex.business.mediaplay.play.presentation.view.callback.PlayQueueSwipeCallback;
import calranex.business.mediaplay.play.presentation.view.fragment.MenuMoreFragment;
import calranex.business.mediaplay.play.presentation.view.fragment.PlayQueueFragment;
import calranex.business.mediaplay.play.presentation.view.widget.PlayOperateView;
import calranex.business.mediaplay.play.presentation.view.widget.PlayerSeekBar;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import business.interfaces.BusinessHub;
import business.interfaces.IFlowRemind;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.tauth.Tencent;

import service.imageload.ImageLoader;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerEventAdapter;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.AudioModel;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.TimeUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.custom.widget.LoadingDialog;
import uniform.custom.widget.MarqueeView;
import uniform.custom.widget.gesture.ISwipeGestureListener;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/player/page")
public class PlayActivity extends BaseFragmentActivity implements PlayQueueSwipeCallback,
        MenuMoreFragment.OnShareClickListener, View.OnClickListener, IPassport.LoginListener,
        CommonPaddingView.PaddingViewListener, ISwipeGestureListener, EventHandler {

    /**
     * Used as the log tag and as the key handed to ClickUtils.isFastClick, which the click handler
     * and the three swipe handlers share.
     */
    private static final String TAG = PlayActivity.class.getSimpleName();

    /**
     * Copied into PlayManager.sourceType by initData; recogReturn can later replace it with the
     * value the voice page returns.
     */
    @Autowired
    public int sourceType;
    @Autowired
    public String mode;
    /**
     * Empty unless the route supplies an albumId extra; initData passes it to
     * PlayManager.setAlbumId.
     */
    @Autowired
    public String albumId = "";
    @Autowired
    public String audioId = "";
    /**
     * Filled from the "pn" extra; -1 stays in place when the route gives no page number, and
     * initData copies it to PlayManager.pageIndex.
     */
    @Autowired(name = "pn")
    public int pageNumber = -1;
    /**
     * Filled from the "sort" extra and copied to PlayManager.sortOrder; -1 when absent.
     * updateAlbumData later overwrites PlayManager.sortOrder with the queue's currentOrder in
     * non-map mode.
     */
    @Autowired(name = "sort")
    public int sortOrder = -1;

    private MarqueeView marqueeView;
    private PlayQueueFragment playQueueFragment;
    private PlayQueueFormatter playPresenter;
    private CommonPaddingView contentView;
    private ImageView menuButton;
    private TextView titleText;
    private ImageView playButton;
    private RelativeLayout audioBgLayout;
    private RelativeLayout audioBgLayoutNext;
    private ImageView audioBgImage;
    private ImageView audioBgImageNext;
    private ImageView lastButton;
    private ImageView nextButton;
    private ImageView listButton;
    private TextView subscribeText;
    private ImageView collectButton;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private PlayerSeekBar seekBar;
    private ImageView closeButton;
    private TextView recogEntry;
    private TextView payTipText;
    /**
     * The one rotation animator for the visible cover image. startAudioBgAnimation replaces it but
     * never starts it; updatePlayButtonState(true) starts or resumes it, and the pause paths and
     * swipe handlers pause it.
     */
    private ValueAnimator audioBgAnimator;
    private ImageView playButtonNext;
    /**
     * True while audioBgLayout, audioBgImage and playButton are the visible pair; false while the
     * "Next" twins are. Only the swipe-up transition flips it, and every method that picks a cover
     * or play button reads it.
     */
    private boolean primaryBgActive = true;
    /**
     * Blocks a second swipe-up while one is animating; it is set at the start of onSwipeTop and
     * cleared in the matching onAnimationEnd.
     */
    private boolean swipeInProgress = false;
    private View lastLayout;
    /**
     * Set true only in getPlayListResultOk; startPlayAudioList returns early until it is set, so
     * playback cannot start before a queue exists.
     */
    public boolean playListLoaded;//播放列表是否获取完成
    private LoadingDialog loadingDialog;
    /** 登录之后需要进行的操作 1：订阅操作 2：喜欢操作 3：支付 4：播放列表登录后操作 5：重新加载播放列表*/
    private int pendingLoginAction = 0;

    private PlayOperateView gestureView;

    /**
     * True while the user drags the seek bar, so onProgressChange in playerListener stops moving
     * the thumb under the finger.
     */
    private boolean userSeeking = false;

    private TextView seekProgressText;
    /**
     * Tooltip shown above the seek bar thumb while dragging; it is built once in handleIntent,
     * positioned by updateTvSeekProgressTip and dismissed in onStopTrackingTouch.
     */
    private PopupWindow seekProgressPopup;

    @Override
    protected Object getLayout() {
        // Every method and callback in this class opens with the same MagiRain.interceptMethod
        // guard: when it returns true, MagiRain supplies the outcome and the body in the else
        // branch is skipped; otherwise the normal body runs.
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "getLayout", "Ljava/lang/Object;", "")){return MagiRain.doReturnElseIfBody();}else{
        return R.layout.play_activity;
    }}

    @Override
    protected void handleIntent(Intent intent) {
        if(MagiRain.interceptMethod( this, new Object[]{intent}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "initViews", "V", "Landroid/content/Intent;")){MagiRain.doElseIfBody();}else{

        // The presenter gets the three repositories from PlayInjection and this activity as its
        // callback target; the rest of the class reaches it through playPresenter.
        playPresenter = new PlayQueueFormatter(this, PlayInjection.providePlayQueueRepository(), PlayInjection.provideAlbumRepository(), PlayInjection.provideAudioRepository());
        contentView = findViewById(R.id.cpv_playingview);
        gestureView = (PlayOperateView) findViewById(R.id.pov_playview_gesture);
        gestureView.setSwipeGestureListener(this);

        // KITKAT_WATCH is API 20, so devices on Android 4.x and older lose the gesture view's
        // background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            //4.x及以下系统去掉背景
            gestureView.setBackground(null);
        }

        marqueeView = findViewById(R.id.marqueeView);

        audioBgImage = findViewById(R.id.iv_playview_audio_bg);
        audioBgImageNext = findViewById(R.id.iv_playview_audio_bg_next);
        audioBgLayout = (RelativeLayout) findViewById(R.id.ll_playview_audio_bg);
        // Turning off animation and drawing caches on the primary cover layout keeps it from
        // drawing a stale cached frame while the swipe translate animations move it.
        audioBgLayout.setAnimationCacheEnabled(false);
        audioBgLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
        audioBgLayoutNext = findViewById(R.id.ll_playview_audio_bg_next);
        recogEntry = findViewById(R.id.tv_playview_start_search);
        findViewById(R.id.iv_playview_recog).setOnClickListener(this);
        playButton = findViewById(R.id.iv_playview_start);
        playButtonNext = findViewById(R.id.iv_playview_start_next);
        seekBar = findViewById(R.id.ps_playview_seekbar);
        // The seek bar works on a 0..10000 scale, not in time units; updateSeekBar,
        // onBufferingUpdate and MyOnSeekBarChangeListener all convert to and from this same 10000.
        seekBar.setMax(10000);
        collectButton = findViewById(R.id.iv_playview_collect);
        lastButton = findViewById(R.id.iv_playview_last);
        nextButton = findViewById(R.id.iv_playview_next);
        listButton = findViewById(R.id.iv_playview_list);
        lastLayout = findViewById(R.id.ll_playview_last);

        // The popup is focusable and outside-touchable and gets an empty BitmapDrawable
        // background, which on Android is what lets a touch outside the window dismiss it.
        seekProgressPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekProgressPopup.setFocusable(true);
        seekProgressPopup.setBackgroundDrawable(new BitmapDrawable());
        seekProgressPopup.setOutsideTouchable(true);

        View popView = LayoutInflater.from(this).inflate(R.layout.pop_progress_tip,null);
        seekProgressPopup.setContentView(popView);
        seekProgressText = (TextView) popView.findViewById(R.id.tv_playview_seek_progress);

        currentTimeText = findViewById(R.id.tv_playview_currentime);
        totalTimeText = findViewById(R.id.tv_playview_totalTime);
        subscribeText = findViewById(R.id.tv_playview_subscribe);
        titleText = findViewById(R.id.tv_playview_title);
        menuButton = findViewById(R.id.iv_playview_menu);
        closeButton = findViewById(R.id.iv_playview_close);
        payTipText = findViewById(R.id.tv_pay_tip);

        recogEntry.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playButtonNext.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        payTipText.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // The close button shows the second guide the first time (preference flag still true) and
        // otherwise finishes. The guide's own click or a swipe down clears the flag.
        closeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MagiRain.interceptMethod( this, new Object[]{v}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$1", "onClick", "V", "Landroid/view/View;")){MagiRain.doElseIfBody();}else{
                if (PreferenceUtils.getInstance().getBoolean("key_sp_first_guid2", true)) {
                    showUserGuidNext();
                } else {
                    finish();
                }
            }}
        });
        seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());

        // Subscribes to event types 5, 6, 7, 8 and 14; onDestroy unregisters the same five, so the
        // two lists must stay in step when a type is added.
        EventDispatcher.getInstance().registEvent(6, this);
        EventDispatcher.getInstance().registEvent(8, this);
        EventDispatcher.getInstance().registEvent(7, this);
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(14, this);

        initData();
    }}


    @Override
    public void onEvent(Event event) {
        if(MagiRain.interceptMethod( this, new Object[]{event}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onEvent", "V", "Luniform/event/Event;")){MagiRain.doElseIfBody();}else{
        try {

            // Type 6 and 7 events carry the sender's hashCode. Events sent by this same activity
            // are ignored here, because its own subscribe call already updated the button.
            if (event.getType() == 6 && event.getData() != null && Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$2", "run", "V", "")){MagiRain.doElseIfBody();}else{
                        // Passes false for the toast so that only the activity that made the
                        // change shows a confirmation.
                        updateSubscribeStateOk(true, false);
                    }}
                });
            } else if (event.getType() == 7 && event.getData() != null && Integer.parseInt(event.getData().toString()) != this.hashCode()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$3", "run", "V", "")){MagiRain.doElseIfBody();}else{
                        updateSubscribeStateOk(false, false);
                    }}
                });
            } else if (event.getType() == 5) {
                event.getData();
            } else if (event.getType() == 8 && event.getData() != null) {
                // For type 8 the event data is the paid album's id. PlayManager is told before the
                // UI runnable runs, so albumPaySuccess then rebuilds the queue from
                // already-updated state.
                String albumId = event.getData().toString();
                PlayManager.getInstance().onAlbumPaid(albumId);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$4", "run", "V", "")){MagiRain.doElseIfBody();}else{
                        albumPaySuccess();

                        AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();
                        if (albumEntity != null) {
                            ServiceTransfer.getInstance().getCtj().addAct("payment_whole_success",
                                    new Object[]{"item_id", albumEntity.colId, "item_area_offset", albumEntity.collectionName, "item_array", "整本"});
                        }
                    }}
                });
            } else if (14 == event.getType()) {
                // Type 14 reloads the whole queue so the per-chapter purchase shows in the track
                // list, notifies the user center with actions 4 to 7, and records a
                // chapter-payment analytics event for the current album.
                playPresenter.reloadPlayQueue();

                BusinessHub.getInstance().getUserCenter().onAction(4, 1);
                BusinessHub.getInstance().getUserCenter().onAction(5, 1);
                BusinessHub.getInstance().getUserCenter().onAction(6, 1);
                BusinessHub.getInstance().getUserCenter().onAction(7, 1);

                AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();
                if (albumEntity != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_success",
                            new Object[]{"item_id", albumEntity.colId, "item_area_offset", albumEntity.collectionName, "item_array", "分章"});
                }
            } else if(15 == event.getType()) {
                AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();
                if (albumEntity != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_failed",
                            new Object[]{"item_id", albumEntity.colId, "item_area_offset", albumEntity.collectionName, "item_array", "分章", "place_id", event.getData() != null ? event.getData().toString() : ""});
                }

            } else if(9 == event.getType()){
                AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();
                if (albumEntity!= null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_whole_failed",

                            new Object[]{"item_id", albumEntity.colId, "item_area_offset", albumEntity.collectionName, "item_array", "整本", "place_id", event.getData() != null ? event.getData().toString() : ""});
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$5", "run", "V", "")){MagiRain.doElseIfBody();}else{
                        payFailed();
                    }}
                });
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }}


    /**
     * 启动封面专辑图片动画
     * @param view 封面专辑图片视图
     * @param degree 旋转角度
     */
    private void startAudioBgAnimation(final View view, float degree) {
        if(MagiRain.interceptMethod( this, new Object[]{view,degree}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "startAudioBgAnimation", "V", "Landroid/view/View;F")){MagiRain.doElseIfBody();}else{
        //参数设置为从当前角度转到顺时针360°的旋转
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("rotation", degree, 360 + degree);
        // Cancelling and clearing listeners first stops the old animator from still writing
        // rotation into a view that is no longer the visible cover.
        if (audioBgAnimator != null) {
            audioBgAnimator.cancel();
            audioBgAnimator.removeAllUpdateListeners();
        }
        view.clearAnimation();

        audioBgAnimator = ValueAnimator.ofPropertyValuesHolder(pvh);
        audioBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$6", "onAnimationUpdate", "V", "Landroid/animation/ValueAnimator;")){MagiRain.doElseIfBody();}else{
                // The update listener applies the value by hand, so the rotation reaches whichever
                // view was captured here even though setTarget is also set below.
                float currentRotation = (float) animation.getAnimatedValue("rotation");
                view.setRotation(currentRotation);
            }}
        });
        // Setting the start angle now keeps the cover at that angle while the animator waits to be
        // started.
        view.setRotation(degree);

        audioBgAnimator.setInterpolator(new LinearInterpolator());
        audioBgAnimator.setDuration(60 * 1000L);
        audioBgAnimator.setRepeatCount(Animation.INFINITE);
        audioBgAnimator.setTarget(view);
    }}

    @Override
    protected void onResume() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onResume", "V", "")){MagiRain.doElseIfBody();}else{
        super.onResume();
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_view");
        if (playPresenter != null) {

            playPresenter.onViewResume();
        }
        marqueeView.startScroll();
        if (PreferenceUtils.getInstance().getBoolean("playing_no_lock", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }}

    /**
     * Called from handleIntent and again from the retry button of the error view. ARouter.inject
     * must run before the fields are copied, because only it fills them from the launch extras;
     * the queue load starts only after PlayManager holds the new album, audio, page and sort
     * values.
     */
    private void initData() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "initData", "V", "")){MagiRain.doElseIfBody();}else{
        ARouter.getInstance().inject(this);
        // Registers playerListener on PlayManager; onDestroy removes it from
        // PlayManager.getPlayer().
        PlayManager.getInstance().addListener(playerListener);

        PlayManager.getInstance().mode = mode;
        PlayManager.getInstance().sourceType = sourceType;
        PlayManager.getInstance().setAlbumId(albumId);
        PlayManager.getInstance().audioId = audioId;
        PlayManager.getInstance().pageIndex = pageNumber;
        PlayManager.getInstance().sortOrder = sortOrder;
        PlayManager.getInstance().requestType = 1;

        playPresenter.loadPlayQueue();
    }}

    /**
     * Switches to another queue from an Intent's extras: pn and sort fall back to -1 when missing,
     * and reloadPlayQueue rather than loadPlayQueue is used.
     */
    public void selectPlayQueue(Intent intent) {
        if(MagiRain.interceptMethod( this, new Object[]{intent}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "selectPlayQueue", "V", "Landroid/content/Intent;")){MagiRain.doElseIfBody();}else{
        PlayManager.getInstance().mode = intent.getStringExtra("mode");
        PlayManager.getInstance().setAlbumId(intent.getStringExtra("albumId"));
        PlayManager.getInstance().audioId = intent.getStringExtra("audioId");
        PlayManager.getInstance().pageIndex = intent.getIntExtra("pn", -1);
        PlayManager.getInstance().sortOrder = intent.getIntExtra("sort", -1);

        playPresenter.reloadPlayQueue();
    }}

    /**
     * Applies the voice page's result, which arrives through onActivityResult with request code
     * 1000. Code 1 restores the play state saved in startGotoRecogView: if audio was playing,
     * togglePlay undoes the pause made there; otherwise only the icon is set to play. Code 2 hands
     * the recognised action, delay value and speech text to the presenter; code 3 switches source
     * type and reloads the queue.
     */
    public void recogReturn(Intent data, int resultCode) {
        if(MagiRain.interceptMethod( this, new Object[]{data,resultCode}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "recogReturn", "V", "Landroid/content/Intent;I")){MagiRain.doElseIfBody();}else{
        PlayManager.getInstance().mode = data.getStringExtra("mode");
        PlayManager.getInstance().setAlbumId(data.getStringExtra("albumId"));
        PlayManager.getInstance().audioId = data.getStringExtra("audioId");
        // Unlike the launch extras, a missing sort here falls back to 0, not -1.
        PlayManager.getInstance().sortOrder = data.getIntExtra("sort", 0);
        if (resultCode == 1) {
            if (!PlayQueueFormatter.wasPlaying) {
                updatePlayButtonState(false);
            } else {
                PlayManager.getInstance().togglePlay();
            }
        } else if (resultCode == 2) {
            String action = data.getStringExtra("extras_recog_action");
            float delay = data.getFloatExtra("extras_recog_action_value", 0);
            String speechOut = data.getStringExtra("extras_speechOut");

            playPresenter.handleRecogAction(this, speechOut, action, delay);
        } else if (resultCode == 3) {
            PlayManager.getInstance().sourceType = data.getIntExtra("sourceType", 0);
            // Source type 1 also forces requestType back to 1, the same value initData sets.
            if (PlayManager.getInstance().sourceType == 1) {
                PlayManager.getInstance().requestType = 1;
            }
            playPresenter.loadPlayQueue();
        }
    }}

    /**
     * 滚动显示文字
     *
     * @param text 要显示的文字
     */
    private void startMarquee(String text) {
        if(MagiRain.interceptMethod( this, new Object[]{text}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "startMarquee", "V", "Ljava/lang/String;")){MagiRain.doElseIfBody();}else{
        marqueeView.setText(text);
        marqueeView.startScroll();
    }}

    /**
     * Shows the first-run guide overlay; its click goes to onClick, which animates it out, clears
     * "key_sp_first_guid1" and calls startPlayAudioList again, so playback waits for the guide.
     */
    public void showUserGuid() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showUserGuid", "V", "")){MagiRain.doElseIfBody();}else{
        final View view = findViewById(R.id.rl_playview_guid);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
    }}

    /**
     * 设置语音入口是否可用
     *
     * @param playing
     */
    @Override
    public void setRecogEntrySwitch(boolean playing) {
        if(MagiRain.interceptMethod( this, new Object[]{playing}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "setRecogEntrySwitch", "V", "Z")){MagiRain.doElseIfBody();}else{
        if (playing) {
            recogEntry.animate().alpha(1.0f).setDuration(500).start();
            recogEntry.setOnClickListener(this);
        } else {
            recogEntry.animate().alpha(0.5f).setDuration(500).start();
            recogEntry.setOnClickListener(null);
        }
    }}

    /**
     * Shows the second guide with a slide-in; clicking it clears "key_sp_first_guid2" and finishes
     * the activity.
     */
    public void showUserGuidNext() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showUserGuidNext", "V", "")){MagiRain.doElseIfBody();}else{
        final View view = findViewById(R.id.rl_playview_guid_next);
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.user_guid_translate_in);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
        view.setOnClickListener(this);
    }}

    /**
     * Fills the title and subscribe button from the queue's album. In album-map mode each audio
     * can belong to a different album, looked up by the current audioId; when that lookup fails it
     * shows a toast and the error state and returns before the menu and title are made visible. In
     * the other mode the single album is used and its currentOrder becomes PlayManager's sort
     * order.
     */
    private void updateAlbumData() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateAlbumData", "V", "")){MagiRain.doElseIfBody();}else{
        PlayQueueListEntity entity = PlayManager.getInstance().playQueueListEntity;
        if (entity != null) {
            if (PlayManager.getInstance().isAlbumMapMode()) {
                AlbumEntity albumEntity = entity.albumEntityHashMap.get(PlayManager.getInstance().audioId);
                if (albumEntity != null) {
                    updateActionInfo(albumEntity);
                    titleText.setText(albumEntity.collectionName);
                } else {
                    ToastUtils.show("专辑信息非法");
                    showError();
                    return;
                }
            } else {
                AlbumEntity albumEntity = entity.albumEntity;
                titleText.setText(albumEntity.collectionName);
                PlayManager.getInstance().sortOrder = entity.currentOrder;

                updateActionInfo(albumEntity);
            }
        }
        menuButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }}

    /**
     * Restores the subscribe button's selector colours and background, then picks the label from
     * entity.isSubscrib().
     */
    private void updateActionInfo(AlbumEntity entity) {
        if(MagiRain.interceptMethod( this, new Object[]{entity}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateActionInfo", "V", "Luniform/custom/bean/AlbumEntity;")){MagiRain.doElseIfBody();}else{
        subscribeText.setTextColor(getResources().getColorStateList(R.color.btn_subscribe_selector));
        subscribeText.setBackgroundResource(R.drawable.playview_subscribe_selector);

        if (!entity.isSubscrib())
            subscribeText.setText(getString(R.string.media_play_subscribe));
        else
            subscribeText.setText(getString(R.string.media_play_cancel_subscribe));
    }}

    private void doAction() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "doAction", "V", "")){MagiRain.doElseIfBody();}else{
        playPresenter.toggleSubscribe();
    }}

    /**
     * Loads the cover of audioInfo into the hidden cover pair (the one primaryBgActive does not
     * point at), so a swipe-up reveals a ready image. The hidden play button is reset to the play
     * icon first. When the load succeeds the bitmap is shown as a circle and its URL is stored as
     * a tag keyed by the view id.
     */
    private void preloadNextAudioInfo(final AudioEntity audioInfo) {
        if(MagiRain.interceptMethod( this, new Object[]{audioInfo}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "preloadNextAudioInfo", "V", "Luniform/custom/bean/AudioEntity;")){MagiRain.doElseIfBody();}else{
        if (audioInfo != null) {
            Logger.d("preloadNextAudioInfo:" + audioInfo.mPhotoUrl);
            final ImageView bgImage = !primaryBgActive ? audioBgImage : audioBgImageNext;
            final ImageView button = !primaryBgActive ? playButton : playButtonNext;

            button.setImageResource(R.drawable.ic_playview_play);

            // The compare-before-load check reads the tag stored on the play button.
            if (button.getTag(button.getId()) != null && button.getTag(button.getId()).equals(audioInfo.mPhotoUrl)) {
                button.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().load(ImageLoader.formatUrl(audioInfo.mPhotoUrl), null).into(new BitmapImageViewTarget(bgImage) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if(MagiRain.interceptMethod( this, new Object[]{e,errorDrawable}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$7", "onLoadFailed", "V", "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")){MagiRain.doElseIfBody();}else{
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Logger.e(TAG, "图片加载失败");
                    }}

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if(MagiRain.interceptMethod( this, new Object[]{bitmap}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$7", "setResource", "V", "Landroid/graphics/Bitmap;")){MagiRain.doElseIfBody();}else{
                        // Inside the Glide target, view is the ImageView passed to
                        // BitmapImageViewTarget, so the circular bitmap lands in bgImage.
                        if (view != null && bitmap != null) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(AppContextHolder.getInstance().appContext.getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                            view.setTag(view.getId(), audioInfo.mPhotoUrl);
                            view.setVisibility(View.VISIBLE);
                        }
                    }}
                });
            }
        }
    }}

    @Override
    public void updateAudioInfo() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateAudioInfo", "V", "")){MagiRain.doElseIfBody();}else{
        AudioEntity audioEntity = PlayManager.getInstance().getCurrentAudio();
        AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();

        if (audioEntity != null && albumEntity != null) {
            startMarquee(audioEntity.mName);

            Logger.d("updateAudioInfo:" + audioEntity.mPhotoUrl);
            ImageView imageView = primaryBgActive ? audioBgImage : audioBgImageNext;
            final String imgeUrl = audioEntity.mPhotoUrl;
            //对比以前加载的图片网址，避免重复加载
            if (imageView.getTag(imageView.getId()) != null && imageView.getTag(imageView.getId()).equals(imgeUrl)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().load(ImageLoader.formatUrl(imgeUrl), null).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if(MagiRain.interceptMethod( this, new Object[]{e,errorDrawable}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$8", "onLoadFailed", "V", "Ljava/lang/Exception;Landroid/graphics/drawable/Drawable;")){MagiRain.doElseIfBody();}else{
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Logger.e(TAG, "图片加载失败");
                    }}

                    @Override
                    protected void setResource(Bitmap bitmap) {
                        if(MagiRain.interceptMethod( this, new Object[]{bitmap}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$8", "setResource", "V", "Landroid/graphics/Bitmap;")){MagiRain.doElseIfBody();}else{
                        if (view != null && bitmap != null) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(AppContextHolder.getInstance().appContext.getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                            view.setTag(view.getId(), imgeUrl);
                            view.setVisibility(View.VISIBLE);
                        }
                    }}
                });
                float currentRotation = imageView.getRotation();
                // A rotation of 360 or more starts the new cycle from 0; anything smaller
                // continues from the current angle. Example: 120 starts a 120→480 spin, 400 starts
                // 0→360.
                startAudioBgAnimation(imageView, imageView.getRotation() >= 360 ? 0 : currentRotation);
            }

            currentTimeText.setText(TimeUtils.formatTime(audioEntity.mHasPlayTime));
            totalTimeText.setText(TimeUtils.formatTime(audioEntity.mAudioDuration));

            //是否收藏
            collectButton.setImageResource(audioEntity.mIsLike == 1 ? R.drawable.ic_playview_like : R.drawable.ic_playview_unlike);

            //是否需要支付
            if (playPresenter.needPay(albumEntity, audioEntity)) {
                showPay();
            } else {
                hidePay();
            }
        }
    }}

    /**
     * Reveals the previous-track and queue-list controls once a queue has loaded.
     */
    private void updateOperateUI() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateOperateUI", "V", "")){MagiRain.doElseIfBody();}else{
        lastLayout.setVisibility(View.VISIBLE);
        listButton.setVisibility(View.VISIBLE);
    }}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(MagiRain.interceptMethod( this, new Object[]{requestCode,permissions,grantResults}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onRequestPermissionsResult", "V", "I[Ljava/lang/String;[I")){MagiRain.doElseIfBody();}else{
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {//语音权限
            int requestPermissionIndex = -1;
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {//录音权限请求
                    requestPermissionIndex = i;
                    break;
                }
            }
            if (requestPermissionIndex != -1) {
                if (grantResults[requestPermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                    startGotoRecogView();
                } else {
                    final CustomBaseDialog dialog = DialogBuilder.buildDialog(this);
                    dialog.setContent(getString(R.string.str_play_require_audio_permission))
                            .setNegativeText(getString(R.string.str_play_no_setting))
                            .setPositiveText(getString(R.string.str_play_go_to_setting)).cancelable(false).canceledOnTouchOutside(false)
                            .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$9", "onPositiveClick", "V", "")){MagiRain.doElseIfBody();}else{
                                    getAppDetailSettingIntent();
                                }}

                                @Override
                                public void onNegativeClick() {
                                    if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$9", "onNegativeClick", "V", "")){MagiRain.doElseIfBody();}else{
                                    dialog.dismiss();
                                }}
                            }).show();
                }
            }
        }
    }}

    /**
     * 启动应用的设置
     */
    private void getAppDetailSettingIntent() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "getAppDetailSettingIntent", "V", "")){MagiRain.doElseIfBody();}else{
        // NEW_TASK plus ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens the system
        // details page for this package.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }}

    @Override
    public void onClick(MotionEvent event) {
        if(MagiRain.interceptMethod( this, new Object[]{event}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onClick", "V", "Landroid/view/MotionEvent;")){MagiRain.doElseIfBody();}else{
        PlayManager.getInstance().togglePlay();
    }}

    @Override
    public void onClick(View v) {
    	if(MagiRain.interceptMethod( this, new Object[]{v}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onClick", "V", "Landroid/view/View;")){MagiRain.doElseIfBody();}else{
        if (ClickUtils.isFastClick(500, TAG)) {
            return;
        }
        if (v == recogEntry || v.getId() == R.id.iv_playview_recog) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(getString(R.string.str_play_network_unavailable));
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_voice_click");
                startGotoRecogView();
            }
        } else if (v == playButton) {
            PlayManager.getInstance().togglePlay();

            // The analytics event name is chosen from isPlaying read right after togglePlay.
            if(PlayManager.getInstance().isPlaying()){
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_col_click");
            }else{
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_col_click");
            }
        } else if (v == playButtonNext) {
            PlayManager.getInstance().togglePlay();

            if(PlayManager.getInstance().isPlaying()){
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_pause_col_click");
            }else{
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_click");
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_col_click");
            }
        } else if (v == lastButton) {
            playPresenter.playPrevious(this);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_last_click");
        } else if (v == nextButton) {
            playPresenter.playNext(this);
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_next_click");
        } else if (v == listButton) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_click");
            showPlayQueueFragment();
        } else if (v == subscribeText) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(getString(R.string.str_play_network_unavailable));
            } else if (!PassportManager.getInstance().isLogin() && !playPresenter.canSkipLogin()) {
                startToLogin(1);//订阅操作
            } else {
                PlayQueueListEntity queueListEntity = PlayManager.getInstance().playQueueListEntity;
                // The album is looked up the same way updateAlbumData does it; doAction runs only
                // when an album is found.
                AlbumEntity albumEntity = PlayManager.getInstance().isAlbumMapMode() ? queueListEntity.albumEntityHashMap.get(PlayManager.getInstance().audioId) : queueListEntity.albumEntity;
                if (albumEntity != null)
                    doAction();
            }
        } else if (v == titleText) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_album_click");
            openAlbumDetailView();
        } else if (v == menuButton) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_more_click");
            playPresenter.showMenu(this);
        } else if (v == collectButton) {
            if (!PassportManager.getInstance().isLogin()) {
                startToLogin(2);//喜欢操作
            } else {
                playPresenter.toggleLike();
            }
        } else if (v.getId() == R.id.rl_playview_guid) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.user_guid_translate_out);
            anim.setInterpolator(new AccelerateInterpolator());
            v.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$10", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$10", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                    // Hides the guide, clears its first-run flag, then retries startPlayAudioList,
                    // which had stopped at the guide.
                    v.setVisibility(View.GONE);
                    PreferenceUtils.getInstance().putBoolean("key_sp_first_guid1", false);
                    startPlayAudioList();
                }}

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$10", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

                }
            });
        } else if (v.getId() == R.id.rl_playview_guid_next) {
            v.animate().alpha(0.1f).setDuration(300).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$11", "onAnimationEnd", "V", "Landroid/animation/Animator;")){MagiRain.doElseIfBody();}else{
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }}
            });
            // The flag is cleared and finish runs at once; the fade listener only hides the view
            // if it still exists when the 300 ms fade ends.
            PreferenceUtils.getInstance().putBoolean("key_sp_first_guid2", false);
            finish();
        } else if(v.getId() == R.id.tv_pay_tip) {
            if (!PassportManager.getInstance().isLogin() && !playPresenter.canSkipLogin()) {
                startToLogin(3);
            } else {
                playPresenter.pay(this);
            }
        }
    }}

    /**
     * Opens album details for the track the player reports as playing, not for
     * PlayManager.audioId; it does nothing without a player or a playing track.
     */
    private void openAlbumDetailView() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "openAlbumDetailView", "V", "")){MagiRain.doElseIfBody();}else{
        if (playPresenter != null && PlayManager.getInstance().getPlayer() != null) {
            AudioTile audioTile = PlayManager.getInstance().getPlayer().getPlayingAudio();
            if (audioTile != null) {
                playPresenter.openAlbumDetail(this, audioTile.mTrackId);
            }
        }
    }}

    /**
     * Before leaving for the voice page it stores the play state in PlayQueueFormatter.wasPlaying
     * and pauses, so recogReturn can restore playback. The launch extras are forwarded with
     * audioId replaced by the current audio, plus the current album id and mode; request code 1000
     * ties the result back to onActivityResult.
     */
    private void startGotoRecogView() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "startGotoRecogView", "V", "")){MagiRain.doElseIfBody();}else{
        if (playPresenter.checkRecogPermission(this)) {
            PlayQueueFormatter.wasPlaying = PlayManager.getInstance().isPlaying();
            PlayManager.getInstance().pause();
            Bundle bundle = getIntent().getExtras();
            bundle.putString("audioId", PlayManager.getInstance().getCurrentAudioId());
            ARouter.getInstance().build("/voiceInteraction/page")
                    .withString("albumId", PlayManager.getInstance().getAlbumId())
                    .withString("mode", mode)
                    .with(bundle)
                    .navigation(this, 1000);
        }
    }}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(MagiRain.interceptMethod( this, new Object[]{requestCode,resultCode,data}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onActivityResult", "V", "IILandroid/content/Intent;")){MagiRain.doElseIfBody();}else{
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with data goes to recogReturn; every other result goes to the Tencent
        // SDK, which needs onActivityResultData to deliver its results.
        if (requestCode == 1000 && data != null) {
            recogReturn(data, resultCode);
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }}

    @Override
    public void finish() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "finish", "V", "")){MagiRain.doElseIfBody();}else{
        // Every exit path (close button, guides, swipe down, data-use cancel) goes through here,
        // so all of them get the bottom slide transition.
        super.finish();
        overridePendingTransition(R.anim.dialog_in_bottom, R.anim.dialog_out_bottom);
    }}

    @Override
    protected void onDestroy() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onDestroy", "V", "")){MagiRain.doElseIfBody();}else{
        super.onDestroy();

        if (PlayManager.getInstance().getPlayer() != null) {
            PlayManager.getInstance().getPlayer().removeListener(playerListener);
        }
        if (playPresenter != null) {
            playPresenter.destroy();
        }
        if (audioBgAnimator != null) {
            audioBgAnimator.cancel();
            audioBgAnimator.removeAllUpdateListeners();
            audioBgAnimator = null;
        }
        EventDispatcher.getInstance().unregistEvent(7, this);
        EventDispatcher.getInstance().unregistEvent(6, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(14, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }}

    /**
     * 更新seekbar
     *
     * @param duration 总的播放时间
     * @param currentTime 当前播放时间
     */
    public void updateSeekBar(int duration, int currentTime) {
        if(MagiRain.interceptMethod( this, new Object[]{duration,currentTime}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateSeekBar", "V", "II")){MagiRain.doElseIfBody();}else{
        if (currentTime != -1 && duration > 0) {
            //更新滚动条
            int pos = (int) (((float) currentTime * 10000) / duration);
            pos = pos < 0 ? 0 : pos;
            pos = pos > 10000 ? 10000 : pos;
            seekBar.setProgress(pos);

            //显示播放时间
            currentTimeText.setText(TimeUtils.formatTime(currentTime >= duration ? duration : currentTime));
            totalTimeText.setText(TimeUtils.formatTime(duration));
        }
    }}

    /**
     * 更新播放按钮的状态，以及启动专辑封面图片转动动画
     *
     * @param isPlaying true:播放状态，false:停止状态
     */
    @Override
    public void updatePlayButtonState(boolean isPlaying) {
        if(MagiRain.interceptMethod( this, new Object[]{isPlaying}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updatePlayButtonState", "V", "Z")){MagiRain.doElseIfBody();}else{
        if (isPlaying) {
            (primaryBgActive ? playButton : playButtonNext).setImageResource(R.drawable.ic_playview_pause);
            if (audioBgAnimator != null) {
                if (audioBgAnimator.isPaused()) {
                    audioBgAnimator.resume();
                } else {
                    audioBgAnimator.start();
                }
            }
        } else {
            (primaryBgActive ? playButton : playButtonNext).setImageResource(R.drawable.ic_playview_play);
            if (audioBgAnimator != null) {
                audioBgAnimator.pause();
            }
        }
        updateLastNextUiState();
    }}

    /**
     * 更新播放上一首和下一首的图标状态
     */
    private void updateLastNextUiState() {
        // Alpha 125 of 255 dims the arrow to about half when PlayManager reports no next or
        // previous track; it stays tappable.
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateLastNextUiState", "V", "")){MagiRain.doElseIfBody();}else{
        if (!PlayManager.getInstance().hasNext()) {
            nextButton.setImageAlpha(125);
        } else {
            nextButton.setImageAlpha(255);
        }
        if (!PlayManager.getInstance().hasPrevious()) {
            lastButton.setImageAlpha(125);
        } else {
            lastButton.setImageAlpha(255);
        }
    }}

    @Override
    protected void onPause() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onPause", "V", "")){MagiRain.doElseIfBody();}else{

        // Also asks the user center to upload play history, with false as its argument, each time
        // the page leaves the foreground.
        super.onPause();
        marqueeView.stopScroll();
        BusinessHub.getInstance().getUserCenter().uploadPlayHistory(false);
        if (PreferenceUtils.getInstance().getBoolean("playing_no_lock", true)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }}

    @Override
    public void onDisableNetViewClicked(final View view) {
        if(MagiRain.interceptMethod( this, new Object[]{view}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onDisableNetViewClicked", "V", "Landroid/view/View;")){MagiRain.doElseIfBody();}else{
        initData();
    }}

    @Override
    public void onNewStyleBtnClicked(View v) {
        if(MagiRain.interceptMethod( this, new Object[]{v}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onNewStyleBtnClicked", "V", "Landroid/view/View;")){MagiRain.doElseIfBody();}
    }

    @Override
    public void getPlayListResultOk(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity) {
        if(MagiRain.interceptMethod( this, new Object[]{playQueueListEntity,audioEntity}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "getPlayListResultOk", "V", "Laiting/business/mediaplay/play/data/model/play/PlayQueueListEntity;Luniform/custom/bean/AudioEntity;")){MagiRain.doElseIfBody();}else{
        this.playListLoaded = true;
        updateUiData();
        preloadNextAudioInfo(audioEntity);

        startPlayAudioList();

        loginAfterContinueAction();
        contentView.setViewState(3);
    }}

    /**
     * Order matters: updateAlbumData may switch to the error state and return, but updateAudioInfo
     * and updateOperateUI still run after it.
     */
    private void updateUiData() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateUIData", "V", "")){MagiRain.doElseIfBody();}else{
        updateAlbumData();
        updateAudioInfo();
        updateOperateUI();
    }}

    /**
     * 根据专辑行为决策，以及当前播放歌曲信息，处理相应行为
     */
    public void startPlayAudioList() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "startPlayAudioList", "V", "")){MagiRain.doElseIfBody();}else{

        boolean showUserGuid = PreferenceUtils.getInstance().getBoolean("key_sp_first_guid1", true);
        if (!NetworkUtils.isNetworkAvailable(this) && !PlayManager.getInstance().isOffline()) {//无网络，并且不是离线数据
            ToastUtils.show(getString(R.string.str_play_network_unavailable));
        } else {
            if (playPresenter == null || !playListLoaded) {
                return;
            }
            if (showUserGuid) {
                showUserGuid();
                return;
            }
            //显示流量提醒，线上数据才需要提示流量
            if (BusinessHub.getInstance().getFlowRemind().isAllowFlowRemind() && !PlayManager.getInstance().isOffline()) {
                BusinessHub.getInstance().getFlowRemind().showFlowRemind(this, new IFlowRemind.FlowRemindListener() {
                    @Override
                    public void continuePlay() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$13", "continuePlay", "V", "")){MagiRain.doElseIfBody();}else{
                        startPlayAudioList();
                    }}

                    @Override
                    public void cancel() {
                        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$13", "cancel", "V", "")){MagiRain.doElseIfBody();}else{
                        finish();
                    }}
                });
                return;
            }
        }

        playPresenter.startPlay();
    }}

    @Override
    public void getPlayListResultFail() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "getPlayListResultFail", "V", "")){MagiRain.doElseIfBody();}else{
        contentView.setPaddingViewListener(this).setEmptyText(getString(R.string.empty)).setEmptyImage(R.drawable.play_history).setViewState(4);
    }}



    /**
     * Created with the activity and registered in initData. Each callback recomputes UI from the
     * track or from PlayManager, and PlayerEventAdapter supplies the methods not overridden.
     */
    private OnPlayerEventListener playerListener = new PlayerEventAdapter() {

        @Override
        public void onCompletion(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onCompletion", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            updatePlayButtonState(false);
            // After a track ends the bar resets to 0 with the finished track's duration, but only
            // when a next track exists; at the queue's end the bar stays full.
            if (PlayManager.getInstance().hasNext()) {
                updateSeekBar((int) track.mDuration, 0);
            }
        }}

        @Override
        public void onProgressChange(AudioTile track, int position, int duration) {
        	if(MagiRain.interceptMethod( this, new Object[]{track,position,duration}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onProgressChange", "V", "Lservice/media/model/AudioTile;II")){MagiRain.doElseIfBody();}else{
            // Progress ticks are dropped while the user drags, so the thumb is not pulled away
            // from the finger.
            if (!userSeeking) {
                updateSeekBar(duration, position);
            }
        }}

        @Override
        public void onError(String errorMessage) {
        	if(MagiRain.interceptMethod( this, new Object[]{errorMessage}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onError", "V", "Ljava/lang/String;")){MagiRain.doElseIfBody();}else{
            updatePlayButtonState(false);
        }}

        @Override
        public void onStop(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onStop", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            super.onStop(track);
            updatePlayButtonState(false);
        }}

        @Override
        public void onSeekTo(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onSeekTo", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            if (PlayManager.getInstance().getPlayer() != null) {
                // After a seek the bar is redrawn from the player's own current position, not from
                // the requested one.
                updateSeekBar((int) track.mDuration, PlayManager.getInstance().getPlayer().getCurrentPosition());
            }
        }}

        @Override
        public void onBufferingUpdate(AudioTile curTrack, int bufferedPercentage) {
        	if(MagiRain.interceptMethod( this, new Object[]{curTrack,bufferedPercentage}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onBufferingUpdate", "V", "Lservice/media/model/AudioTile;I")){MagiRain.doElseIfBody();}else{
            // Buffered percent maps onto the same 0..10000 scale; 37 percent gives 37/100*10000 =
            // 3700.
            int secondaryProgress = (int) (bufferedPercentage / 100f * 10000f);

            seekBar.setSecondaryProgress(secondaryProgress);
            seekBar.setLoading(false);
        }}

        @Override
        public void onStart(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onStart", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            // Refreshes wasPlaying so a later return from the voice page restores the current
            // state, and clears the seek bar loading mark. The icon follows isTrackPlaying for
            // this track id, so a start event for a track that is not really playing still shows
            // the play icon.
            PlayQueueFormatter.wasPlaying = PlayManager.getInstance().isPlaying();
            seekBar.setLoading(false);

            boolean success = PlayManager.getInstance().isTrackPlaying(track.mTrackId);

            if (!success) {
                updatePlayButtonState(false);
            } else {
                updatePlayButtonState(true);
            }
        }}

        @Override
        public void onTrackChange(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onTrackChange", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            // Only album-map mode can change album between tracks, so only then are the title and
            // subscribe state redrawn.
            if (PlayManager.getInstance().isAlbumMapMode()) {
                updateAlbumData();
            }
            updateAudioInfo();
            updateSeekBar((int) track.mDuration, 0);
        }}

        @Override
        public void onVolumeChange(AudioTile track, int currentVolume, int maxVolume) {
        	if(MagiRain.interceptMethod( this, new Object[]{track,currentVolume,maxVolume}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onVolumeChange", "V", "Lservice/media/model/AudioTile;II")){MagiRain.doElseIfBody();}
        }

        @Override
        public void onPaused(AudioTile track) {
        	if(MagiRain.interceptMethod( this, new Object[]{track}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onPaused", "V", "Lservice/media/model/AudioTile;")){MagiRain.doElseIfBody();}else{
            updatePlayButtonState(false);
        }}

        @Override
        public void onPlayPositionOutOfIndex(int code) {
        	if(MagiRain.interceptMethod( this, new Object[]{code}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onPlayPositionOutOfIndex", "V", "I")){MagiRain.doElseIfBody();}else{
            if (code == 0) {
                Logger.d(TAG);
            }
        }}

        @Override
        public void onDataSourceReset(String code) {
	    	if(MagiRain.interceptMethod( this, new Object[]{code}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$12", "onDataSourceReset", "V", "Ljava/lang/String;")){MagiRain.doElseIfBody();}else{
            if (!TextUtils.isEmpty(code)) {
                // Code "1000" is only logged. Code "1001" rebuilds the queue from PlayManager's
                // entity and redraws the header, track info and arrows; it does nothing when no
                // queue entity is held. Other codes and an empty code are ignored.
                switch (code) {
                    case "1000":
                        Logger.e(TAG, "下一页数据加载成功");
                        break;
                    case "1001":
                        if (PlayManager.getInstance().playQueueListEntity != null) {
                            PlayManager.getInstance().refreshPlayQueue();
                            updateUiData();
                            updateLastNextUiState();
                        }
                        break;
                    default:
                        break;
                }
            }
        }}
    };

    @Override
    public void onSuccess() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onLoginSuccess", "V", "")){MagiRain.doElseIfBody();}else{
        ThreadUtils.runOnUiThreadDelayed(1000L, new Runnable() {
            @Override
            public void run() {
            	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$14", "run", "V", "")){MagiRain.doElseIfBody();}else{
                playPresenter.onLoggedIn();
            }}
        });
    }}

    /**
     * Stores the action code to replay, then starts the passport login with this activity as the
     * listener, so onSuccess or onFailure come back here.
     */
    public void startToLogin(int action) {
        if(MagiRain.interceptMethod( this, new Object[]{action}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "startToLogin", "V", "I")){MagiRain.doElseIfBody();}else{
        pendingLoginAction = action;
        PassportManager.getInstance().login(this);
    }}

    /**
     * Replays the action stored by startToLogin and always resets it to 0, so it runs once.
     * Subscribe (1) and like (2) are only toggled if still off, so an earlier change is not
     * undone. Pay (3) reruns the payment; 4 goes to the queue dialog only while it is visible; 5
     * reloads the queue.
     */
    private void loginAfterContinueAction() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "loginAfterContinueAction", "V", "")){MagiRain.doElseIfBody();}else{
        if (pendingLoginAction == 1) {
            PlayQueueListEntity queueListEntity = PlayManager.getInstance().playQueueListEntity;
            // This check reads queueListEntity.albumEntity even in album-map mode.
            if (queueListEntity != null && queueListEntity.albumEntity.isRssed == 0) {
                playPresenter.toggleSubscribe();//相当于点击了订阅按钮
            }
        } else if (pendingLoginAction == 2) {
            AudioEntity audioEntity = PlayManager.getInstance().getCurrentAudio();
            if (audioEntity != null && audioEntity.mIsLike == 0) {
                playPresenter.toggleLike();//相当于点击收藏按钮
            }
        } else if(pendingLoginAction == 3) {
            playPresenter.pay(PlayActivity.this);
        } else if(pendingLoginAction == 4) {
            if(playQueueFragment != null && playQueueFragment.isVisible()) {
                playQueueFragment.onLoginSuccess();
            }
        } else if(pendingLoginAction == 5) {
            playPresenter.reloadPlayQueue();
        }
        pendingLoginAction = 0;
    }}

    @Override
    public void onFailure() {
       	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onLoginFailure", "V", "")){MagiRain.doElseIfBody();}else{
        pendingLoginAction = 0;
    }}

    /**
     * Opens the queue as a new dialog fragment each time, passing the album id, sort order, shown
     * title, current audio id and page index as arguments. Without a presenter or a loaded queue
     * it only logs which was missing.
     */
    private void showPlayQueueFragment() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showPlayQueueFragment", "V", "")){MagiRain.doElseIfBody();}else{
        PlayQueueListEntity playQueueListEntity = PlayManager.getInstance().playQueueListEntity;

        if (playPresenter != null && playQueueListEntity != null) {
            playQueueFragment = new PlayQueueFragment();
            Bundle args = new Bundle();
            args.putString("extras_col_id", PlayManager.getInstance().getAlbumId());
            args.putInt("extras_sort_by", PlayManager.getInstance().sortOrder);
            args.putString("extras_album_name", titleText.getText().toString());
            args.putString("extras_current_audio_id", PlayManager.getInstance().audioId);
            args.putInt("extras_current_pageIndex", PlayManager.getInstance().pageIndex);
            if(playQueueFragment.getArguments() != null) {
                playQueueFragment.getArguments().clear();
            }
            playQueueFragment.setArguments(args);
            playQueueFragment.show(getSupportFragmentManager(), "playqueueframent");
        } else {
            Logger.e(TAG, "showPlayQueueFragment error playPresenter = " + (playPresenter == null) + "playQueueListEntity = " + (playQueueListEntity == null));
        }
    }}

    @Override
    public void onSwipeRight() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onSwipeRight", "V", "")){MagiRain.doElseIfBody();}else{
        if (ClickUtils.isFastClick(500, TAG)) {
            return ;
        }
        final boolean audioBgAnimatorRunning = audioBgAnimator != null && audioBgAnimator.isRunning() && !audioBgAnimator.isPaused();
        if (audioBgAnimator != null) {
            audioBgAnimator.pause();
        }
        final RelativeLayout playBg = primaryBgActive ? audioBgLayout : audioBgLayoutNext;
        (primaryBgActive ? audioBgLayoutNext : audioBgLayout).setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_right);
        // fillAfter keeps the cover at its moved-out position between the outward and return
        // animations, so it does not jump back before animBack starts.
        anim.setFillAfter(true);
        playBg.startAnimation(anim);

        final Animation animBack = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_right);
        animBack.setFillAfter(true);
        animBack.setInterpolator(new OvershootInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$15", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                playPresenter.onSwitchAnimationStart();
            }}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$15", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                playBg.startAnimation(animBack);
            }}

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$15", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

            }
        });
        animBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$16", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                playPresenter.onSwitchAnimationStart();
            }}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$16", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                if (playPresenter != null) {
                    playPresenter.fastForward(15);
                }
                if (audioBgAnimatorRunning) {
                    audioBgAnimator.resume();
                }
            }}

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$16", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

            }
        });
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_fast");
    }}

    @Override
    public void onSwipeLeft() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onSwipeLeft", "V", "")){MagiRain.doElseIfBody();}else{
        if (ClickUtils.isFastClick(500, TAG)) {
            return ;
        }
        final boolean audioBgAnimatorRunning = audioBgAnimator != null && audioBgAnimator.isRunning() && !audioBgAnimator.isPaused();
        if (audioBgAnimator != null) {
            audioBgAnimator.pause();
        }
        final RelativeLayout playBg = primaryBgActive ? audioBgLayout : audioBgLayoutNext;
        (primaryBgActive ? audioBgLayoutNext : audioBgLayout).setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_left);
        anim.setFillAfter(true);
        playBg.startAnimation(anim);

        final Animation animBack = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_left);
        animBack.setFillAfter(true);
        animBack.setInterpolator(new OvershootInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$17", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                playPresenter.onSwitchAnimationStart();
            }}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$17", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                playBg.startAnimation(animBack);
            }}

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$17", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

            }
        });
        animBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$18", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$18", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                if (playPresenter != null) {
                    playPresenter.rewind(15);
                }
                if (audioBgAnimatorRunning) {
                    audioBgAnimator.resume();
                }
            }}

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$18", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

            }
        });
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_back");
    }}

    @Override
    public void onSwipeTop() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onSwipeTop", "V", "")){MagiRain.doElseIfBody();}else{
        if (ClickUtils.isFastClick(500, TAG)) {
            return ;
        }
        ServiceTransfer.getInstance().getCtj().addAct("mediaplay_gesture_next");
        // swipeInProgress is cleared only in the animation end listeners, so a swipe that arrives
        // mid-animation is ignored.
        if (!swipeInProgress) {
            swipeInProgress = true;
            if (!PlayManager.getInstance().hasNext()) {//没有下一首
                final RelativeLayout playBg = primaryBgActive ? audioBgLayout : audioBgLayoutNext;
                final RelativeLayout nextPlayBg = primaryBgActive ? audioBgLayoutNext : audioBgLayout;
                nextPlayBg.setVisibility(View.INVISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_top);
                anim.setFillAfter(true);
                playBg.startAnimation(anim);

                final Animation animBack = AnimationUtils.loadAnimation(this, R.anim.audiobg_translateback_top);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$19", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                        playPresenter.onSwitchAnimationStart();
                    }}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$19", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                        animBack.setFillAfter(true);
                        animBack.setInterpolator(new OvershootInterpolator());
                        playBg.startAnimation(animBack);
                        ToastUtils.show(R.string.str_play_no_more);
                        swipeInProgress = false;
                    }}

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$19", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

                    }
                });

                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$20", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$20", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                        nextPlayBg.setVisibility(View.VISIBLE);
                    }}

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$20", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

                    }
                });
            } else {//滑动切换歌曲
                // Freezes the outgoing cover's spin before its animator reference is replaced,
                // since startAudioBgAnimation cancels only the animator it finds.
                audioBgAnimator.pause();
                if (primaryBgActive) {
                    startAudioBgAnimation(audioBgImageNext, audioBgImage.getRotation());
                } else {
                    startAudioBgAnimation(audioBgImage, audioBgImageNext.getRotation());
                }

                if (primaryBgActive) {
                    audioBgLayoutNext.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_out);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$21", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                            playPresenter.onSwitchAnimationStart();
                        }}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$21", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                            // Bringing the new layout to the front before hiding the old one keeps
                            // it on top for the next swipe; the old play button is reset to the
                            // play icon so it is correct when that pair becomes visible again.
                            audioBgLayoutNext.bringToFront();
                            audioBgLayout.setVisibility(View.GONE);
                            primaryBgActive = false;
                            playButton.setImageResource(R.drawable.ic_playview_play);
                            if (playPresenter != null) {
                                playPresenter.playNext(PlayActivity.this);
                            }
                            swipeInProgress = false;
                        }}

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$21", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

                        }
                    });
                    audioBgLayout.startAnimation(anim);
                } else {
                    audioBgLayout.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.audiobg_translate_out);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$22", "onAnimationStart", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                            playPresenter.onSwitchAnimationStart();
                        }}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$22", "onAnimationEnd", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}else{
                            audioBgLayout.bringToFront();
                            audioBgLayoutNext.setVisibility(View.GONE);
                            primaryBgActive = true;
                            swipeInProgress = false;
                            playButtonNext.setImageResource(R.drawable.ic_playview_play);
                            if (playPresenter != null) {
                                playPresenter.playNext(PlayActivity.this);
                            }
                        }}

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            if(MagiRain.interceptMethod( this, new Object[]{animation}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$22", "onAnimationRepeat", "V", "Landroid/view/animation/Animation;")){MagiRain.doElseIfBody();}

                        }
                    });
                    audioBgLayoutNext.startAnimation(anim);
                }
            }
        }
    }}

    @Override
    public void onSwipeBottom() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onSwipeBottom", "V", "")){MagiRain.doElseIfBody();}else{
        PreferenceUtils.getInstance().putBoolean("key_sp_first_guid2", false);
        finish();
    }}

    @Override
    public void onMoveBack(float moveX, float moveY) {
    	if(MagiRain.interceptMethod( this, new Object[]{moveX,moveY}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onMoveBack", "V", "FF")){MagiRain.doElseIfBody();}
    }

    @Override
    public void onMove(float moveX, float moveY) {
    	if(MagiRain.interceptMethod( this, new Object[]{moveX,moveY}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onMove", "V", "FF")){MagiRain.doElseIfBody();}
    }

    @Override
    public void showLoadingDialog() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showLoadingDialog", "V", "")){MagiRain.doElseIfBody();}else{
        if (resumed) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.showDialog();
        }
    }}

    @Override
    public void hideLoadingDialog() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "hideLoadingDialog", "V", "")){MagiRain.doElseIfBody();}else{
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
    }}

    /**
     * Called on the UI thread after event type 8. It hides the pay tip, refreshes the open queue
     * dialog's adapter, notifies the user center with actions 4 to 7, and has PlayManager update
     * its queue from the entity it holds.
     */
    private void albumPaySuccess() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "albumPaySuccess", "V", "")){MagiRain.doElseIfBody();}else{
        ToastUtils.show("购买成功，可到我的购买中查看");

        payTipText.setVisibility(View.GONE);
        if(playQueueFragment != null) {
            //刷新播放列表
            playQueueFragment.adapter.notifyDataSetChanged();
        }

        BusinessHub.getInstance().getUserCenter().onAction(4, 1);
        BusinessHub.getInstance().getUserCenter().onAction(5, 1);
        BusinessHub.getInstance().getUserCenter().onAction(6, 1);
        BusinessHub.getInstance().getUserCenter().onAction(7, 1);

        PlayManager.getInstance().updatePlayQueue(PlayManager.getInstance().playQueueListEntity);
    }}

    public void payFailed() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "payFailed", "V", "")){MagiRain.doElseIfBody();}else{
        ToastUtils.show("支付失败，请重试");

    }}

    @Override
    public void showLoading() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showLoading", "V", "")){MagiRain.doElseIfBody();}else{
        // State 2 is the loading look of the content view; showError uses state 4 and a loaded
        // queue uses state 3.
        contentView.setViewState(2);
    }}

    public void showError() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showError", "V", "")){MagiRain.doElseIfBody();}else{
            contentView.setViewState(4);
    }}

    /**
     * Acts only when the tip is GONE, so repeated calls from updateAudioInfo do not replay the
     * slide. The tip rises from 49 dp below its place to 0 over 500 ms; applyDimension converts 49
     * dp to pixels for the screen density.
     */
    private void showPay() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "showPay", "V", "")){MagiRain.doElseIfBody();}else{
        if(payTipText != null) {
            if(payTipText.getVisibility() == View.GONE) {
                payTipText.setVisibility(View.VISIBLE);
                float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        49, getResources().getDisplayMetrics());
                ObjectAnimator animator = ObjectAnimator.ofFloat(payTipText, "translationY", distance, 0);
                animator.setDuration(500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        }
    }}

    /**
     * The tip is made GONE at once, before the 500 ms slide down to 49 dp starts.
     */
    private void hidePay() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "hidePay", "V", "")){MagiRain.doElseIfBody();}else{
        if(payTipText != null) {
            payTipText.setVisibility(View.GONE);
            float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    49, getResources().getDisplayMetrics());
            ObjectAnimator animator = ObjectAnimator.ofFloat(payTipText, "translationY", 0, distance);
            animator.setDuration(500);
            animator.start();
        }
    }}

    @Override
    public void onShareClick() {
    	if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "onShareClick", "V", "")){MagiRain.doElseIfBody();}else{
        PlayQueueListEntity playQueueListEntity = PlayManager.getInstance().playQueueListEntity;
        AlbumEntity albumEntity = null;
        if (playQueueListEntity != null) {
            if (PlayManager.getInstance().isAlbumMapMode()) {
                albumEntity = playQueueListEntity.albumEntityHashMap.get(PlayManager.getInstance().audioId);
            } else {
                albumEntity = playQueueListEntity.albumEntity;
            }
        }
        String albumName = "有声书屋";
        if (albumEntity != null) {
            albumName = albumEntity.collectionName;
        }
        AudioEntity audioEntity = PlayManager.getInstance().getCurrentAudio();
        if (audioEntity != null) {
            AudioModel model = new AudioModel();
            model.title = audioEntity.mName;
            model.summary = albumName;
            model.imageUrl = audioEntity.mPhotoUrl;
            if (albumEntity != null && albumEntity.isNeedPay()) {
                model.needPay = albumEntity.isNeedPay;
                if (audioEntity.trial == 1) {//如果需要支付并且是试听的话
                    model.audioUrl = audioEntity.mAudioUrl;
                    model.linkUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/audiobook/audioinfo/" + PlayManager.getInstance().audioId + ".html";
                } else {
                    model.audioUrl = "";
                    model.linkUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/audiobook/albuminfo/" + audioEntity.mColId + ".html";
                }
            } else  {
                model.audioUrl = audioEntity.mAudioUrl;
                model.linkUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/audiobook/audioinfo/" + PlayManager.getInstance().audioId + ".html";
            }
            ShareUtil.shareAudio(this, model);
        }
    }}

    /**
     * Places the tooltip over the thumb. The x offset is width / max * progress; a 1000 px bar at
     * progress 2500 gives 1000 / 10000 * 2500 = 250 px from the bar's left edge on screen. The y
     * position is the bar's top minus the text height, so it sits just above. The first call shows
     * the popup and later calls only move it.
     */
    private void updateTvSeekProgressTip(SeekBar seekBar) {
    	if(MagiRain.interceptMethod( this, new Object[]{seekBar}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateTvSeekProgressTip", "V", "Landroid/widget/SeekBar;")){MagiRain.doElseIfBody();}else{
        int currentX = (int) (((float) seekBar.getWidth() / seekBar.getMax() ) * seekBar.getProgress());
        int[] location = new int[2];
        seekBar.getLocationOnScreen(location);

        if(seekProgressPopup.isShowing()) {
            seekProgressPopup.update(currentX + location[0], location[1] - seekProgressText.getHeight(), seekProgressText.getWidth(), seekProgressText.getHeight());
        } else {
            seekProgressPopup.showAtLocation(seekBar, Gravity.NO_GRAVITY, currentX + location[0], location[1] - seekProgressText.getHeight());
        }
    }}

    @Override
    public void updateSubscribeStateOk(boolean subscribed, boolean successTost) {
    	if(MagiRain.interceptMethod( this, new Object[]{subscribed,successTost}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateSubscribeStateOk", "V", "ZZ")){MagiRain.doElseIfBody();}else{
        subscribeText.setText(subscribed ? "取消订阅" : "订阅");

        BusinessHub.getInstance().getUserCenter().onAction(1, subscribed ? 1 : -1);

        AlbumEntity albumEntity = PlayManager.getInstance().getCurrentAlbum();
        if (albumEntity != null) {
            albumEntity.isRssed = subscribed ? 1 : 0;

            if (successTost)
                ToastUtils.show(subscribed ? R.string.str_play_subscribe_ok : R.string.str_play_cancel_subscribe_ok);
        }
    }}

    @Override
    public void updateSubscribeStateFail(Exception e) {
    	if(MagiRain.interceptMethod( this, new Object[]{e}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateSubscribeStateFail", "V", "Ljava/lang/Exception;")){MagiRain.doElseIfBody();}else{
        // The exception's message is shown as the toast text.
        ToastUtils.show(e.getMessage());
    }}

    @Override
    public void updateLikeStateOk(boolean isLiked) {
    	if(MagiRain.interceptMethod( this, new Object[]{isLiked}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateLikeStateOk", "V", "Z")){MagiRain.doElseIfBody();}else{
        // Unlike subscribe, like changes always show a toast.
        collectButton.setImageResource(isLiked ? R.drawable.ic_playview_like : R.drawable.ic_playview_unlike);

        ToastUtils.show(isLiked ? R.string.str_play_like_ok : R.string.str_play_unlike_ok);
    }}

    @Override
    public void updateLikeStateFail(String msg) {
    	if(MagiRain.interceptMethod( this, new Object[]{msg}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "updateLikeStateFail", "V", "Ljava/lang/String;")){MagiRain.doElseIfBody();}else{
        ToastUtils.show(msg);
    }}

    /**
     * Returns true only if write-external-storage is already granted; otherwise it shows the
     * permission dialog and returns false without waiting for the answer, so the caller must try
     * again after granting.
     */
    public boolean checkSavePermission() {
        if(MagiRain.interceptMethod( this, new Object[0], "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity", "checkSavePermission", "Z", "")){return (boolean)MagiRain.doReturnElseIfBody();}else{
        boolean success = false;
        if (!checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showPermissionDialog(getString(R.string.media_play_permission_tip), new String[]{getString(R.string.media_play_save_permission)});
        } else {
            success = true;
        }
        return success;
    }}

    /**
     * Turns drags on the 0..10000 bar into seeks. progress holds the last user value and is -1
     * when no user change is pending, so a seek happens on release only after a real drag.
     */
    class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int progress = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	if(MagiRain.interceptMethod( this, new Object[]{seekBar,progress,fromUser}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$MyOnSeekBarChangeListener", "onProgressChanged", "V", "Landroid/widget/SeekBar;IZ")){MagiRain.doElseIfBody();}else{
            if (fromUser && PlayManager.getInstance().getPlayer() != null) {

                this.progress = progress;
                int duration = PlayManager.getInstance().getPlayer().getDuration();
                int currentPosition = (int) (duration * (this.progress / 10000.0F));

                String currentPosStr = TimeUtils.formatTime(currentPosition);
                if (currentPosition <= duration) {
                    currentTimeText.setText(currentPosStr);
                }

                String progressStr = currentPosStr + "/" + TimeUtils.formatTime(duration);
                SpannableString spannableString = new SpannableString(progressStr);
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#2cbb72")), 0, currentPosStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                seekProgressText.setText(spannableString);
                updateTvSeekProgressTip(seekBar);
            } else {
                this.progress = -1;
            }
        }}

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        	if(MagiRain.interceptMethod( this, new Object[]{seekBar}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$MyOnSeekBarChangeListener", "onStartTrackingTouch", "V", "Landroid/widget/SeekBar;")){MagiRain.doElseIfBody();}else{
            // Setting userSeeking blocks player progress updates, and the thumb switches to the
            // larger drawable during the drag.
            userSeeking = true;
            PlayActivity.this.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_playview_playbar_btn_big));
        }}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	if(MagiRain.interceptMethod( this, new Object[]{seekBar}, "calranex/business/mediaplay/play/presentation/view/activity/PlayActivity$MyOnSeekBarChangeListener", "onStopTrackingTouch", "V", "Landroid/widget/SeekBar;")){MagiRain.doElseIfBody();}else{
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_progress_click");
            // The seek is computed with the same 10000 scale from the player's duration at release
            // time; progress goes back to -1 afterwards so a plain tap on the thumb cannot repeat
            // it.
            if (progress >= 0 && PlayManager.getInstance().getPlayer() != null) {
                //更新播放进度
                long duration = PlayManager.getInstance().getPlayer().getDuration();
                int position = (int) (duration * (this.progress / 10000.0F));
                PlayManager.getInstance().seekTo(position);

                this.progress = -1;
            }

            // userSeeking is cleared whether or not a seek happened, so player updates resume, and
            // the tooltip and small thumb come back.
            userSeeking = false;

            if (seekProgressPopup != null && seekProgressPopup.isShowing()) {
                seekProgressPopup.dismiss();
            }
            PlayActivity.this.seekBar.setThumb(getResources().getDrawable(R.drawable.ic_playview_playbar_btn));
        }}
    }
}

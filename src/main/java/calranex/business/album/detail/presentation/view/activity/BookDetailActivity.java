/*
 * Shows an audiobook's detail page: a collapsing header with cover, blurred backdrop, prices and
 * counts; a two-tab pager holding a detail fragment and a chapter list fragment; and footer
 * actions for subscribing, sharing, downloading and buying. handleIntent injects the routed ids,
 * builds the presenter and fragments, binds the playback service and wires every listener, and
 * refresh later applies a loaded BookDetail to the header and footer. Actions that need a login
 * store a code in pendingAction, start login, and are carried out by a later refresh. Payment,
 * subscription and share results arrive through EventDispatcher and reach the fragments only once
 * they are added. Each method body runs only when MagiRain.interceptMethod returns false.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.presenter.BookDetailPresenter;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;
import calranex.business.album.detail.presentation.view.contract.BookDetailView;
import calranex.business.album.detail.presentation.view.adapter.BookViewPageAdapter;
import calranex.business.album.detail.presentation.view.fragment.BookAudioFragment;
import calranex.business.album.detail.presentation.view.fragment.BookDetailFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlaybackController;
import service.media.protocol.PlayerEventAdapter;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.AlbumModel;

import business.interfaces.BusinessHub;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.BitmapUtils;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.StatusBarUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.AiTingIndicator;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 有声书详情页
 */
@Route(path = "/album/page")
public class BookDetailActivity extends BaseFragmentActivity implements
        BookDetailView,
        IPassport.LoginListener,
        CommonPaddingView.PaddingViewListener,
        EventHandler {

    /**
     * Used as the Log tag, as the key for ClickUtils.isFastDoubleClick, and as the source argument
     * to showChapterPay.
     */
    private static final String logTag = BookDetailActivity.class.getSimpleName();

    private ImageView backView;
    private TextView titleView;

    private ImageView playView;
    private ImageView coverView;

    private TextView headerNameView;
    private LinearLayout headerContainer;
    private TextView headerSourceView;
    private TextView playCountView;
    private TextView subscribeCountView;
    private TextView salePriceView;
    private TextView realPriceView;
    private TextView seriesView;
    private AiTingIndicator indicator;
    private LinearLayout footerBuyLayout;

    private TextView freeListenView;

    private RelativeLayout buyLayout;
    private TextView buySaleView;

    private TextView subscribeView;
    private TextView shareView;
    private TextView downloadView;
    /**
     * Frame animation behind the play button. It starts when playback starts and is reset to its
     * first frame on pause, stop, error, completion or track change.
     */
    private AnimationDrawable playAnimation;
    /**
     * The loaded book. It is null until refresh first runs and is set back to null by loadError,
     * so the click handlers test it and show a toast instead of acting on missing data.
     */
    private BookDetail bookDetail;

    /**
     * Built in initEvent, attached in onServiceConnected, removed in onDestroy.
     */
    private OnPlayerEventListener playerListener;
    /**
     * Taken from the PlaybackService binder. It is null until the service connects and again after
     * onDestroy; checkServiceAlive binds only while it is null.
     */
    private PlaybackController playbackController;
    // True from the bind request in checkServiceAlive until onDestroy unbinds.
    private boolean serviceBound = false;
    //标记身份
    private int pendingAction = -1;

    //跳转参数
    @Autowired
    public String albumId;

    /**
     * Filled by ARouter injection in handleIntent and onNewIntent; getStringExtra yields null when
     * the extra is missing. Both ids go to the presenter and the fragments.
     */
    @Autowired
    public String audioId;

    /**
     * Page number passed to BookAudioFragment. A missing "pn" extra keeps the current value, which
     * is 0 on first launch.
     */
    @Autowired
    public int pn;

    /**
     * Overlay placed below the title bar. showDialog, showErrorDialog and dismissDialog switch its
     * state, and its retry click returns through onDisableNetViewClicked.
     */
    private CommonPaddingView paddingView;

    /**
     * Scaled cover and blurred backdrop, both created in the Glide callback on the first refresh
     * and recycled in onDestroy.
     */
    private Bitmap coverBitmap;
    private Bitmap blurBitmap;

    /**
     * Chosen on the first refresh, with getBookCoverUrl preferred over getCoverUrl. It stays empty
     * when both are empty, and it is sent as the icon to the payment page.
     */
    private String coverUrl = "";
    /**
     * Icon for chapter payment. The buy button clears it, buyOnClickLock sets it, and after a
     * login started from a chapter purchase it is handed to audioFragment.
     */
    private String iconUrl;


    /**
     * True until the first refresh has set the back icon, the start tab and the cover images.
     * Later refreshes only update texts, prices and footer.
     */
    private boolean firstRefresh = true;

    //底栏控制
    private boolean footerVisible = false;

    //状态栏配置
    boolean statusBarLight = true;
    /**
     * Alpha at which the app bar child height was last set. The start value is a sentinel that no
     * alpha from the offset listener can equal, and the resize test does not allow its
     * exact-endpoint case while the sentinel is still stored.
     */
    float lastOffset = -0.0009f;

    /**
     * Pixel height of the app bar's second child at alpha 0 (58dp). collapseDistance (20dp) is
     * subtracted in proportion to the scroll, so the child shrinks to 38dp when fully collapsed.
     */
    int toolbarHeight;
    int collapseDistance;

    /**
     * Second child of appBarLayout, resized by the offset listener. The cast in handleIntent
     * requires the layout to place a LinearLayout at that index.
     */
    LinearLayout appBarChild;
    LinearLayout.LayoutParams appBarChildParams;
    /**
     * Starts true and is cleared in the same step that clears statusBarLight, the first time the
     * title passes half opacity.
     */
    boolean headerTitleVisible = true;


    /**
     * Created in handleIntent after injection. onDestroy detaches it and sets it to null, and the
     * delayed callbacks and the service connection test it before use.
     */
    private BookDetailPresenter presenter;

    private ViewPager viewPager;
    private BookViewPageAdapter pageAdapter;
    /**
     * Pager pages in order: index 0 is the detail fragment and index 1 is the chapter list. The
     * indicator, changePage and changeTab use the same indexes.
     */
    private List<Fragment> fragments;
    private BookDetailFragment detailFragment;
    private BookAudioFragment audioFragment;

    /**
     * Per-chapter price as text for showChapterPay. The buy button takes it from audioFragment
     * when that fragment is added; buyOnClickLock sets it from its int argument.
     */
    private String chapterPrice;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private RelativeLayout titleBarLayout;

    /**
     * Connection to PlaybackService. On connect it also calls startService, so the service keeps
     * running after this activity unbinds, and it reads the controller from the binder.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (MagiRain.interceptMethod(this,new Object[]{name,service},
                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$16","onServiceConnected","V","Landroid/content/ComponentName;Landroid/os/IBinder;")){
                MagiRain.doElseIfBody();
            }else {
                Context context = AppContextHolder.getInstance().context;
                context.startService(new Intent(context, PlaybackService.class));
                playbackController = ((PlaybackService.ServiceBinder) service).getService();
                // The listener is attached only while presenter is non-null. onDestroy clears
                // presenter, so a connection that arrives after destroy registers nothing.
                if (presenter != null) {
                    playbackController.addListener(playerListener);
                }
            }



        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            if (MagiRain.interceptMethod(this,new Object[]{name},
                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$16","onServiceDisconnected","V","Landroid/content/ComponentName;")){
                MagiRain.doElseIfBody();
            }else {
                Log.e(logTag, "onServiceDisconnected");
            }

        }
    };

    /**
     * Layout resource id, returned as an Object for the base class to inflate.
     */
    @Override
    protected Object getLayout() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","getLayout","Ljava/lang/Object;","")){
            return MagiRain.doReturnElseIfBody();
        }else {
            return R.layout.activity_book_detail;
        }

    }

    /**
     * Builds the page in a fixed order: window flags, ARouter injection, the presenter, view
     * lookups, tabs and pager, size calculations, then service binding and listener wiring.
     * Injection must come before the presenter and the fragment factories, because both read
     * albumId, audioId and pn.
     */
    @Override
    protected void handleIntent(Intent intent) {

        if (MagiRain.interceptMethod(this,new Object[]{intent},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","initViews","V","Landroid/content/Intent;")){
            MagiRain.doElseIfBody();
        }else {
            super.handleIntent(intent);
            // From LOLLIPOP on, the layout extends under the status bar and the status bar is made
            // transparent. On KITKAT and KITKAT_WATCH, a translucent status bar gives the same
            // effect. Below KITKAT nothing changes. The status bar paddings set further down assume
            // content is drawn under the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            }

            // Light status bar mode is set before any data arrives, paired with the dark back icon
            // set further down. The first refresh switches to the light back icon and light=false.
            StatusBarUtils.setLightStatusBar(this, true);
            // Copies the routed extras into the @Autowired fields through the generated injector.
            ARouter.getInstance().inject(this);
            // The presenter gets the repository from AlbumDetailArgs and this activity as its
            // view, together with the freshly injected ids.
            presenter = new BookDetailPresenter(AlbumDetailArgs.getRepository(), this, albumId, audioId);
            viewPager = (ViewPager) findViewById(R.id.vp_page_container);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            appBarLayout = (AppBarLayout) findViewById(R.id.abl_book_detail);
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ctl_toolbar_container);
            toolbar = (Toolbar) findViewById(R.id.tb_title_bar);
            indicator = (AiTingIndicator) findViewById(R.id.ai_indicator);
            backView = (ImageView) findViewById(R.id.iv_book_back);
            titleView = (TextView) findViewById(R.id.tv_book_title_name);
            playView = (ImageView) findViewById(R.id.iv_book_play);
            coverView = (ImageView) findViewById(R.id.iv_book_cover);
            headerNameView = (TextView) findViewById(R.id.tv_book_header_name);
            headerContainer = (LinearLayout) findViewById(R.id.ll_header_container);
            headerSourceView = (TextView) findViewById(R.id.tv_book_header_source);
            playCountView = (TextView) findViewById(R.id.tv_book_header_play_count);
            subscribeCountView = (TextView) findViewById(R.id.tv_book_header_subscribe_count);
            salePriceView = (TextView) findViewById(R.id.tv_book_header_sale_price);
            realPriceView = (TextView) findViewById(R.id.tv_book_header_real_price);
            // The original price is drawn struck through. refresh hides it when it equals the sale
            // price or when the book is free.
            realPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            seriesView = (TextView) findViewById(R.id.tv_book_header_series);
            subscribeView = (TextView) findViewById(R.id.tv_book_detail_subscribe);
            shareView = (TextView) findViewById(R.id.tv_book_share);
            downloadView = (TextView) findViewById(R.id.tv_book_download);
            footerBuyLayout = (LinearLayout) findViewById(R.id.ll_book_detail_footer_had_buy);
            freeListenView = (TextView) findViewById(R.id.tv_free_listen);
            buyLayout = (RelativeLayout) findViewById(R.id.rl_buy);
            buySaleView = (TextView) findViewById(R.id.tv_buy_sale);
            paddingView = (CommonPaddingView) findViewById(R.id.swipe_target);
            // The title starts invisible; the offset listener raises its alpha as the header
            // scrolls away.
            titleView.setAlpha(0.0f);

            // Tab labels "详情" and "目录", in the same order as the fragments added below.
            List<String> indicators = new ArrayList<>();
            indicators.add("详情");
            indicators.add("目录");
            indicator.setData(indicators);

            playAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_book_play);
            playView.setBackground(playAnimation);

            // The animation starts at once if the shared player is already playing. Player events
            // reach this page only after the service connects, so without this check the button
            // would stay still.
            if (BusinessHub.getInstance().getPlayer().isPlaying()) {
                playAnimation.start();
            }

            //关联viewPager
            fragments = new ArrayList<>();
            detailFragment = BookDetailFragment.newInstance(albumId);
            audioFragment = BookAudioFragment.newInstance(albumId, audioId, pn);
            fragments.add(detailFragment);
            fragments.add(audioFragment);
            pageAdapter = new BookViewPageAdapter(fragments, getSupportFragmentManager());
            viewPager.setAdapter(pageAdapter);
            // The page opens on the chapter list without animation. The indicator is set by hand
            // because the page-change listener that normally syncs it is added later, in
            // initEvent.
            viewPager.setCurrentItem(1, false);
            indicator.setSelectPosition(1);

            //处理网络状态VIEW
            paddingView.setPaddingViewListener(this);

            // Example at density 3.0: 58dp is 174 px and 20dp is 60 px, so the child goes from 174
            // px to 114 px as alpha goes from 0 to 1. The casts truncate any fractional pixels.
            toolbarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    58, getResources().getDisplayMetrics());
            collapseDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    20, getResources().getDisplayMetrics());

            appBarChild = (LinearLayout) appBarLayout.getChildAt(1);
            appBarChildParams = (LinearLayout.LayoutParams) appBarChild.getLayoutParams();

            titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_content);
            // Because the window draws under the status bar, the title bar and header are both
            // pushed down by the bar's height.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            titleBarLayout.setPadding(0, statusBarHeight, 0, 0);
            headerContainer.setPadding(0, statusBarHeight, 0, 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
            // The overlay starts below the status bar plus a 44dp title bar. Example: a 72 px bar
            // at density 3.0 gives 72 + 132 = 204 px top margin.
            int topDistance = statusBarHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    44, getResources().getDisplayMetrics());
            layoutParams.topMargin = topDistance;
            paddingView.setLayoutParams(layoutParams);

            // With a light status bar the collapsed scrim is transparent; otherwise it is a faint
            // translucent black, so the bar icons stay readable.
            if (StatusBarUtils.isStatusBarLight(this)) {
                collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
            } else {
                collapsingToolbar.setStatusBarScrimColor(Color.parseColor("#1a000000"));
            }

            // Dark back icon until the first refresh replaces it with the light one for the cover
            // header.
            backView.setImageResource(R.drawable.icon_book_back_dark);
            // Binding and wiring run last, after every view they touch is found. bindService
            // delivers onServiceConnected later on the main thread, so initEvent has already built
            // playerListener by the time the connection attaches it.
            checkServiceAlive();
            initEvent();
        }

    }

    /**
     * Registers for event types 8, 9, 11, 6, 7, 14 and 15 for the activity's lifetime; onDestroy unregisters
     * them. Type 12 is registered separately, only while resumed. This method also attaches every
     * view and player listener.
     */
    private void initEvent() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","initEvent","V","")){
            MagiRain.doElseIfBody();
        }else {
            EventDispatcher.getInstance().registEvent(8, this);
            EventDispatcher.getInstance().registEvent(6, this);
            EventDispatcher.getInstance().registEvent(7, this);
            EventDispatcher.getInstance().registEvent(14, this);
            EventDispatcher.getInstance().registEvent(9, this);
            EventDispatcher.getInstance().registEvent(11, this);
            EventDispatcher.getInstance().registEvent(15, this);

            // Turns the app bar offset into a 0..1 progress that drives title opacity, back icon
            // and status bar style, and the second child's height.
            addOnAppLayoutOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    if (MagiRain.interceptMethod(this,new Object[]{appBarLayout,verticalOffset},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$1","onOffsetChanged","V","Landroid/support/design/widget/AppBarLayout;I")){
                        MagiRain.doElseIfBody();
                    }else {
                        // The scroll height is recomputed on each callback, so it follows layout
                        // changes. Example: 712 px of scroll and an offset of -356 give alpha 0.5;
                        // -712 gives 1.0. The division is in float, so a zero scroll height yields
                        // Infinity, or NaN at offset 0, instead of an exception.
                        int scrollHeight = getScrollHeight();
                        //0-1 滚动百分比
                        float alpha = (Math.abs(verticalOffset) / (float) scrollHeight);
                        titleView.setAlpha(alpha);

                        // statusBarLight marks the expanded look: light back icon, white title,
                        // light=false. Above half progress the page switches once to the collapsed
                        // look (dark icon, dark title, light=true). Below half it switches back
                        // once. The flag keeps each switch from repeating on every callback.
                        if (alpha > 0.5) {
                            if (statusBarLight) {
                                backView.setImageResource(R.drawable.icon_book_back_dark);
                                titleView.setTextColor(Color.parseColor("#292929"));
                                StatusBarUtils.setLightStatusBar(BookDetailActivity.this, true);
                                statusBarLight = false;
                                if (headerTitleVisible) {
                                    headerTitleVisible = false;
                                }
                            }
                        } else {
                            if (!statusBarLight) {
                                if (headerTitleVisible) {
                                    return;
                                }
                                backView.setImageResource(R.drawable.icon_book_back_light);
                                titleView.setTextColor(Color.WHITE);
                                StatusBarUtils.setLightStatusBar(BookDetailActivity.this, false);
                                statusBarLight = true;
                            }

                        }

                        // The height is resized when alpha moved by more than 0.001, or when it
                        // landed exactly on 0 or 1 after a smaller move, so the fully open and
                        // fully closed heights are exact. Trace: the first callback at alpha 0
                        // differs from the sentinel by only 0.0009, and the endpoint case is
                        // refused while the sentinel remains, so nothing is resized until the
                        // header actually scrolls.
                        if (Math.abs(alpha - lastOffset) > 0.001 || (((alpha == 0.0f || alpha == 1.0f) && alpha != lastOffset) && lastOffset != -0.0009f)) {

                            // Example at density 3.0: alpha 0.5 gives 174 - 60 × 0.5 = 144 px.
                            appBarChildParams.height = (int) (toolbarHeight - collapseDistance * alpha);
                            appBarChild.setLayoutParams(appBarChildParams);
                            lastOffset = alpha;

                        }

                    }

                }
            });

            indicator.setOnSelectedListener(new AiTingIndicator.OnSelectedListener() {
                @Override
                public void onSelect(int index) {

                    if (MagiRain.interceptMethod(this,new Object[]{index},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$2","onSelect","V","I")){
                        MagiRain.doElseIfBody();
                    }else {
                        // A tap scrolls with animation. onPageSelected then updates the indicator
                        // and records the page view, so a tap logs both a click and a show.
                        viewPager.setCurrentItem(index, true);
                        if (index == 0) {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_detail_click");
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_click");
                        }
                    }

                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    if (MagiRain.interceptMethod(this,new Object[]{position,positionOffset,positionOffsetPixels},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3","onPageScrolled","V","IFI")){
                        MagiRain.doElseIfBody();
                    }else {
                        // The indicator follows the finger during a swipe, using the fractional
                        // offset between pages.
                        indicator.setIndicatorPosition(position, positionOffset);
                    }

                }

                @Override
                public void onPageSelected(int position) {

                    if (MagiRain.interceptMethod(this,new Object[]{position},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3","onPageSelected","V","I")){
                        MagiRain.doElseIfBody();
                    }else {
                        indicator.setSelectPosition(position);
                        if (position == 0) {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_detail_show");
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_show");
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    if (MagiRain.interceptMethod(this,new Object[]{state},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$3","onPageScrollStateChanged","V","I")){
                        MagiRain.doElseIfBody();
                    }

                }
            });

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$4","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        onBackPressed();
                    }

                }
            });

            freeListenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$5","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        // This footer button does two jobs, chosen by its current text. When
                        // refresh gave it the share label, it runs the share campaign; otherwise
                        // it opens the player for a trial listen. Sharing needs a login: code 5
                        // makes the refresh after login check eligibility and purchase, then
                        // share.
                        if (getString(R.string.str_albumdetail_toShare).equals(freeListenView.getText())) {
                            ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_click");
                            if (PassportManager.getInstance().isLogin()) {
                                startShare();
                            } else {
                                pendingAction = 5;
                                PassportManager.getInstance().login(BookDetailActivity.this);
                            }
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("book_try_listen_click");
                            // The trial listen opens the player in normal mode with sourceType 3
                            // for this collection.
                            ARouter.getInstance().build("/player/page")
                                    .withString("mode", "normal")
                                    .withInt("sourceType", 3)
                                    .withString("albumId", bookDetail.getCollectionId())
                                    .navigation(BookDetailActivity.this);
                        }
                    }

                }
            });

            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$6","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        // A click within 500 ms of the previous one is dropped.
                        if (ClickUtils.isFastDoubleClick(500, logTag)) {
                            return;
                        }

                        ServiceTransfer.getInstance().getCtj().addAct("book_buy_click");
                        if (bookDetail == null) {
                            ToastUtils.show("服务器异常");
                        } else if (PassportManager.getInstance().isLogin()) {
                            // Price types 1 and 3 open the payment module's chapter dialog, and
                            // type 2 opens the whole-book payment page; other types do nothing.
                            // Without a login, code 2 is stored and the refresh after login
                            // resumes the purchase.
                            if (bookDetail.getPriceType() == 1 ||
                                    bookDetail.getPriceType() == 3) {

                                // The chapter dialog gets an empty icon here. chapterPrice is
                                // refreshed from the chapter list only when that fragment is
                                // added; otherwise the previous value is used.
                                iconUrl = "";
                                if (fragmentIsReady(audioFragment)) {
                                    chapterPrice = audioFragment.getChapterPrice();
                                }

                                ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_bookDetail_view",
                                        new Object[]{"item_id", bookDetail.getCollectionId()});
                                BusinessHub.getInstance().getPayment().showChapterPay(BookDetailActivity.this, albumId, iconUrl, "" + chapterPrice, logTag);

                            } else if (bookDetail.getPriceType() == 2) {
                                goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                            }
                        } else {
                            pendingAction = 2;
                            PassportManager.getInstance().login(BookDetailActivity.this);
                        }
                    }

                }
            });

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$7","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        startShare();
                    }

                }
            });

            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$8","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        if (ClickUtils.isFastDoubleClick(500, logTag)) {
                            return;
                        }
                        ServiceTransfer.getInstance().getCtj().addAct("main_tab_play_click");
                        // The last-played collection is kept as JSON in preferences. It is
                        // replayed only when its user_id matches the current user; an empty entry
                        // or a different user opens a fixed hybrid web page instead.
                        String lastData = PreferenceUtils.getInstance().getString("key_sp_last_col_data", "");
                        if (!TextUtils.isEmpty(lastData)) {
                            JSONObject data = JSON.parseObject(lastData);
                            String source = data.getString("playModel");
                            String albumId = data.getString("colId");
                            String audioId = data.getString("audioId");
                            String userId = data.getString("user_id");
                            int sortBy = data.getIntValue("sortby");
                            int sourceType = data.getIntValue("from");

                            if (!TextUtils.equals(PassportManager.getInstance().getUserId(), userId)) {
                                ARouter.getInstance().build("/webview/hybrid")
                                        .withString("title", "听单详情")
                                        .withString("url", "https://listen.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                                        .withBoolean("needquick", false)
                                        .navigation(BookDetailActivity.this);
                            } else {
                                // Empty ids are sent as "". sourceType passes through only when it
                                // is 7; any other value is sent as 0, so "from" 3 becomes 0.
                                ARouter.getInstance().build("/player/page")
                                        .withString("mode", source)
                                        .withInt("sort", sortBy)
                                        .withString("albumId", TextUtils.isEmpty(albumId) ? "" : albumId)
                                        .withString("audioId", TextUtils.isEmpty(audioId) ? "" : audioId)
                                        .withInt("sourceType", sourceType != 7 ? 0 : sourceType)
                                        .navigation(BookDetailActivity.this);
                            }

                        } else {
                            ARouter.getInstance().build("/webview/hybrid")
                                    .withString("title", "听单详情")
                                    .withString("url", "https://listen.example/calranex/theme/detail?themeId=f91dc281e53a580216fcfe05&themeColor=8")
                                    .withBoolean("needquick", false)
                                    .navigation(BookDetailActivity.this);
                        }
                    }

                }
            });

            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$9","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        if (ClickUtils.isFastDoubleClick(500, logTag)) {
                            return;
                        }
                        // The button stays unclickable until a result arrives; only the four
                        // subscribe and unsubscribe result callbacks turn it back on.
                        subscribeView.setClickable(false);
                        // Selected means subscribed: subSuccess and refresh set it, unSubSuccess
                        // clears it. Without a login, code 6 (cancel) or 1 (add) is stored, and
                        // the refresh after login checks the current state before acting.
                        if (subscribeView.isSelected()) {
                            //取消订阅
                            if (bookDetail != null) {
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_cancel_subscribe_click",
                                        new Object[]{"item_id", albumId, "item_area_offset", bookDetail.getCollectionName()});
                            }
                            if (PassportManager.getInstance().isLogin()) {
                                presenter.unSubscribe(albumId);
                            } else {
                                pendingAction = 6;
                                PassportManager.getInstance().login(BookDetailActivity.this);
                            }
                        } else {
                            //添加订阅
                            ServiceTransfer.getInstance().getCtj().addAct("book_add_tree");
                            if (bookDetail != null) {
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_subscribe_click",
                                        new Object[]{"item_id", albumId, "item_area_offset", bookDetail.getCollectionName()});
                            }
                            if (PassportManager.getInstance().isLogin()) {
                                presenter.subscribe(albumId);
                            } else {
                                pendingAction = 1;
                                PassportManager.getInstance().login(BookDetailActivity.this);
                            }
                        }
                    }

                }
            });

            // Every player event refreshes both fragments. A start also raises play counts and
            // runs the animation; all other events stop the animation.
            playerListener = new PlayerEventAdapter() {
                @Override
                public void onTrackChange(AudioTile audio) {

                    if (MagiRain.interceptMethod(this,new Object[]{audio},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onTrackChange","V","Lservice/media/model/AudioTile;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onTrackChange(audio);
                        refreshData();
                        stopAnim();
                    }

                }

                @Override
                public void onStart(AudioTile audio) {

                    if (MagiRain.interceptMethod(this,new Object[]{audio},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onStart","V","Lservice/media/model/AudioTile;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onStart(audio);
                        /**
                         * 开始播放提统计
                         */
                        raisePlayCount();
                        refreshData();
                        startAnim();

                        // Only when the playing collection is this album, the local counter rises
                        // by one so the header updates without a reload, for example 99 to 100.
                        String playingColId = BusinessHub.getInstance().getPlayer().getPlayingColId();
                        if (!TextUtils.isEmpty(playingColId) && playingColId.equals(albumId) && bookDetail != null) {
                            bookDetail.setPlayCounter(bookDetail.getPlayCounter() + 1);
                            playCountView.setText(bookDetail.getPlayCountMsg());
                        }
                    }

                }

                @Override
                public void onPaused(AudioTile audio) {

                    if (MagiRain.interceptMethod(this,new Object[]{audio},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onPaused","V","Lservice/media/model/AudioTile;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onPaused(audio);
                        refreshData();
                        stopAnim();
                    }

                }

                @Override
                public void onError(String msg) {

                    if (MagiRain.interceptMethod(this,new Object[]{msg},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onError","V","Ljava/lang/String;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onError(msg);
                        refreshData();
                        stopAnim();
                    }

                }

                @Override
                public void onStop(AudioTile audioTile) {

                    if (MagiRain.interceptMethod(this,new Object[]{audioTile},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onStop","V","Lservice/media/model/AudioTile;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onStop(audioTile);
                        refreshData();
                        stopAnim();
                    }

                }

                @Override
                public void onCompletion(AudioTile audio) {

                    if (MagiRain.interceptMethod(this,new Object[]{audio},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$10","onCompletion","V","Lservice/media/model/AudioTile;")){
                        MagiRain.doElseIfBody();
                    }else {
                        super.onCompletion(audio);
                        refreshData();
                        stopAnim();
                    }

                }
            };

            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (MagiRain.interceptMethod(this,new Object[]{v},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11","onClick","V","Landroid/view/View;")){
                        MagiRain.doElseIfBody();
                    }else {
                        ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_download_click");
                        if (!NetworkUtils.isNetworkAvailable(BookDetailActivity.this)) {
                            ToastUtils.show("网络不可用，请检查网络");
                        } else if (bookDetail == null) {
                            ToastUtils.show("数据加载失败");
                        } else if (!bookDetail.canDownload()) {
                            ToastUtils.show("应版权方要求，暂不支持下载");
                        } else {
                            switch (bookDetail.getPriceType()) {
                                case 0:
                                    //不需要支付 直接调到下载页面
                                    ARouter.getInstance().build("/album/download")
                                            .withString("albumId", albumId)
                                            .navigation(BookDetailActivity.this);
                                    break;
                                case 2:
                                    //整本购买
                                    if (PassportManager.getInstance().isLogin()) {
                                        // A whole book that is paid for goes straight to the
                                        // download page. An unpaid one asks first, and its confirm
                                        // button calls buyOnDownload. Without a login,
                                        // loginOnDownload stores code 4.
                                        if (bookDetail.hadPaid()) {
                                            //已经购买
                                            ARouter.getInstance().build("/album/download")
                                                    .withString("albumId", albumId)
                                                    .navigation(BookDetailActivity.this);
                                        } else {
                                            //没有购买
                                            ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_bookdetail_view",
                                                    new Object[]{"item_id", bookDetail.getCollectionId()});
                                            DialogBuilder.create(BookDetailActivity.this)
                                                    .setMessage("付费专辑需要购买才能批量下载")
                                                    .setPositiveText("购买")
                                                    .setNegativeText("取消")
                                                    .setClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                                        @Override
                                                        public void onPositiveClick() {

                                                            if (MagiRain.interceptMethod(this,new Object[]{},
                                                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11$1","onPositiveClick","V","")){
                                                                MagiRain.doElseIfBody();
                                                            }else {
                                                                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click");
                                                                buyOnDownload();
                                                            }

                                                        }

                                                        @Override
                                                        public void onNegativeClick() {

                                                            if (MagiRain.interceptMethod(this,new Object[]{},
                                                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$11$1","onNegativeClick","V","")){
                                                                MagiRain.doElseIfBody();
                                                            }else {
                                                                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click");
                                                            }

                                                        }
                                                    })
                                                    .show();
                                        }
                                    } else {
                                        loginOnDownload();
                                    }
                                    break;
                                case 1:
                                case 3:
                                    //分章购买
                                    if (PassportManager.getInstance().isLogin()) {
                                        //跳到下载页面
                                        ARouter.getInstance().build("/album/download")
                                                .withString("albumId", albumId)
                                                .navigation(BookDetailActivity.this);
                                    } else {
                                        // Code 8 makes the refresh after login open the download
                                        // page without further checks.
                                        pendingAction = 8;
                                        PassportManager.getInstance().login(BookDetailActivity.this);
                                    }
                                    break;
                            }
                        }
                    }

                }
            });
        }


    }

    /**
     * Does nothing until a book has loaded. The share link is the H5 base from buildH5Url("")
     * followed by /calranex/albuminfo/<collectionId>.html.
     */
    private void startShare() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","startShare","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (bookDetail != null) {
                AlbumModel albumModel = new AlbumModel();
                albumModel.title = String.format("我在听《%s》,你来吗？", bookDetail.getCollectionName());
                albumModel.description = bookDetail.getCollectionDesc();
                albumModel.imageUrl = bookDetail.getCoverUrl();
                albumModel.webUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("") + "/calranex/albuminfo/" + bookDetail.getCollectionId() + ".html";
                albumModel.albumId = bookDetail.getCollectionId();
                ShareUtil.shareAlbum(BookDetailActivity.this, albumModel);
            }
        }

    }

    /**
     * Forwards to each fragment only if it is added; a fragment that is not attached yet misses
     * this update.
     */
    private void refreshData() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","refreshData","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (fragmentIsReady(detailFragment)) {
                detailFragment.refreshData();
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.refreshData();
            }
        }

    }

    /**
     * Same guarded forwarding as refreshData, for the play counts shown by each fragment.
     */
    private void raisePlayCount() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","raisePlayCount","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (fragmentIsReady(detailFragment)) {
                detailFragment.raisePlayCount();
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.raisePlayCount();
            }
        }

    }

    /**
     * The isRunning check means repeated start events do not restart the animation.
     */
    private void startAnim() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","startAnim","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (!playAnimation.isRunning()) {
                playAnimation.start();
            }
        }

    }

    /**
     * Rewinds to frame 0 before stopping, so the button rests on its first frame rather than
     * wherever playback left it.
     */
    private void stopAnim() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","stopAnim","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (playAnimation.isRunning()) {
                playAnimation.selectDrawable(0);
                playAnimation.stop();
            }
        }

    }

    /**
     * Applies a loaded book to the page: header texts, price labels by type, share and footer
     * state, the subscribe button, the series tag, one-time cover and tab setup, then any action
     * left pending from a login. It ends by scheduling another presenter.loadDetail one second
     * later.
     */
    public void refresh(BookDetail book) {

        if (MagiRain.interceptMethod(this,new Object[]{book},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","refresh","V","Laiting/business/album/detail/data/model/book/BookDetail;")){
            MagiRain.doElseIfBody();
        }else {
            // Stored first, because the later branches and every click handler read the field
            // rather than the argument.
            bookDetail = book;
            titleView.setText(book.getCollectionName());
            headerNameView.setText(book.getCollectionName());
            headerSourceView.setText(book.getSourceName());
            playCountView.setText(book.getPlayCountMsg());
            subscribeCountView.setText(book.getSubscribeCountMsg() + "人订阅");
            // Hands the book to the chapter list; onDetailLoaded retries until that fragment is
            // added.
            onDetailLoaded(book);

            // Both price views are made visible first and each case hides what it does not need.
            // Other price types keep the previous texts.
            int priceType = book.getPriceType();
            salePriceView.setVisibility(View.VISIBLE);
            realPriceView.setVisibility(View.VISIBLE);
            switch (priceType) {
                case 0:
                    salePriceView.setText("免费");
                    salePriceView.setTextColor(Color.parseColor("#ff8a00"));
                    realPriceView.setVisibility(View.GONE);
                    footerVisible = false;
                    break;

                case 1:
                case 3:
                    // Example: a chapter cost formatted as "0.50" shows "¥0.50/集". buyLayout is
                    // hidden for per-chapter pricing, and footerVisible is left as reset at the
                    // end of the previous refresh.
                    String salePrice = PriceFormatter.format(book.getChapterCost());
                    salePriceView.setText("¥" + salePrice + "/集");
                    salePriceView.setTextColor(Color.parseColor("#ff8a00"));
                    buySaleView.setText("¥" + salePrice + "/集");
                    buyLayout.setVisibility(View.GONE);
                    break;

                case 2:

                    String salePricess = PriceFormatter.format(book.getCost());
                    String originPrice = PriceFormatter.format(book.getOriginalPrice());

                    salePriceView.setText("¥" + salePricess);
                    realPriceView.setText(" ¥" + originPrice + " ");
                    // A sale price formatted as "0.00" shows "免费" without a struck price. Equal
                    // sale and original prices also hide the struck one. Example: "9.90" against
                    // "19.90" shows both.
                    if ("0.00".equals(salePricess)) {
                        salePriceView.setText("免费");
                        salePriceView.setTextColor(Color.parseColor("#ff8a00"));
                        realPriceView.setVisibility(View.GONE);
                    } else {
                        salePriceView.setTextColor(Color.parseColor("#ff8a00"));
                        if (salePricess.equals(originPrice)) {
                            realPriceView.setVisibility(View.GONE);
                        }
                        buySaleView.setText("¥" + salePricess);
                    }
                    // For whole-book pricing, the footer shows only while the book is unpaid.
                    if (book.hadPaid()) {
                        footerVisible = false;
                    } else {
                        footerVisible = true;
                    }
                    break;
            }

            // The share button is hidden by default. For a share-campaign book it shows when
            // logged out, or when logged in, not paid, and eligible. A paid book hides the footer
            // even if the price case showed it.
            freeListenView.setVisibility(View.GONE);
            if (book.isBookJoinShare()) {
                //分享活动
                //获取参与资格
                if (!PassportManager.getInstance().isLogin()) {
                    freeListenView.setBackgroundColor(getResources().getColor(R.color.color_2cbb72));
                    freeListenView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    freeListenView.setText(getString(R.string.str_albumdetail_toShare));
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_view");
                    freeListenView.setVisibility(View.VISIBLE);
                    footerVisible = true;
                } else {
                    if (!book.hadPaid()) {
                        if (book.isUserCanJoin()) {
                            freeListenView.setBackgroundColor(getResources().getColor(R.color.color_2cbb72));
                            freeListenView.setTextColor(getResources().getColor(R.color.color_ffffff));
                            freeListenView.setText(getString(R.string.str_albumdetail_toShare));
                            ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_view");
                            freeListenView.setVisibility(View.VISIBLE);
                            footerVisible = true;
                        }
                    } else {
                        footerVisible = false;
                    }
                }
            }

            // Footer visibility and the fragments' bottom padding are switched together, so list
            // content is not hidden behind the footer.
            if (footerVisible) {
                footerBuyLayout.setVisibility(View.VISIBLE);
                setPadding(true);

            } else {
                footerBuyLayout.setVisibility(View.GONE);
                setPadding(false);

            }
            // Reset, so the next refresh starts from false; price types 1 and 3 rely on this
            // because they never set it.
            footerVisible = false;

            if (book.isSubscribe()) {
                subscribeView.setText("已订阅");
                subscribeView.setSelected(true);
            } else {
                // The unsubscribed label carries the current subscriber count, which unSubSuccess
                // updates later.
                subscribeView.setText("订阅（" + bookDetail.getSubscribeCountMsg() + "）");
                subscribeView.setSelected(false);
            }

            if (book.isSeries()) {
                seriesView.setVisibility(View.VISIBLE);
                seriesView.setText("连载");
            } else {
                seriesView.setVisibility(View.GONE);
            }

            if (firstRefresh) {
                backView.setImageResource(R.drawable.icon_book_back_light);
                StatusBarUtils.setLightStatusBar(BookDetailActivity.this, false);
                if (book.isSubscribe()) {
                    // Subscribed books land on the chapter list; changePage does nothing when that
                    // page is already showing.
                    changePage(1);
                }
                // From the first book on, the app bar shows a darkening layer over the cover.
                appBarLayout.setBackgroundResource(R.drawable.icon_book_cover_layer);

                if (!TextUtils.isEmpty(book.getBookCoverUrl())) {
                    coverUrl = book.getBookCoverUrl();
                } else if (!TextUtils.isEmpty(book.getCoverUrl())) {
                    coverUrl = book.getCoverUrl();
                }
                if (!TextUtils.isEmpty(coverUrl)) {
                    // The cover is fetched as a Bitmap without disk caching, and the target
                    // post-processes it.
                    Glide.with(this).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new BitmapImageViewTarget(coverView) {

                        @Override
                        protected void setResource(final Bitmap bitmap) {

                            if (MagiRain.interceptMethod(this,new Object[]{bitmap},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$12","setResource","V","Landroid/graphics/Bitmap;")){
                                MagiRain.doElseIfBody();
                            }else {
                                super.setResource(bitmap);
                                int picWidth = bitmap.getWidth();
                                int picHeight = bitmap.getHeight();
                                // The bitmap is scaled so its width matches coverView. Example: a
                                // 600 px wide picture in a 300 px view gives scale 0.5, so a
                                // 600×900 image becomes 300×450.
                                float scale = coverView.getWidth() / (float) picWidth;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                coverBitmap = Bitmap.createBitmap(bitmap, 0, 0, picWidth, picHeight, matrix, true);
                                coverView.setImageBitmap(coverBitmap);

                                // The blurred backdrop is built 50 ms later. Its size is read from
                                // appBarLayout at that moment: its width, and the first child's
                                // height plus the status bar.
                                ThreadUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (MagiRain.interceptMethod(this,new Object[]{},
                                                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$12$1","run","V","")){
                                            MagiRain.doElseIfBody();
                                        }else {
                                            // The cover is first shrunk to an eighth in each
                                            // dimension, for example 800×600 to 100×75, and that
                                            // small copy is blurred. The ImageView's CENTER_CROP
                                            // then stretches it over the header.
                                            blurBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 8, false);
                                            blurBitmap = BitmapUtils.blur(blurBitmap, 8, true);

                                            int blurWidth = appBarLayout.getWidth();
                                            int blurHeight = appBarLayout.getChildAt(0).getHeight() + StatusBarUtils.getStatusBarHeight(BookDetailActivity.this);

                                            ImageView imageView = new ImageView(BookDetailActivity.this);
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(blurWidth, blurHeight);
                                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            // Inserted at index 0 of the coordinator, so it is
                                            // drawn beneath every other child.
                                            coordinatorLayout.addView(imageView, 0, layoutParams);
                                            imageView.setImageBitmap(blurBitmap);
                                        }

                                    }
                                }, 50);
                            }

                        }
                    });
                }

                firstRefresh = false;
            }


            // Hides the loading or error overlay now that data is present.
            dismissDialog();

            // Each branch resets pendingAction to -1 before acting, so a later refresh does not
            // repeat the action. Code 1 subscribes unless already subscribed; 6 unsubscribes
            // unless already unsubscribed, and each shows a toast when nothing is needed.
            if (pendingAction == 1) {
                pendingAction = -1;
                if (!book.isSubscribe()) {
                    presenter.subscribe(albumId);
                } else {
                    ToastUtils.show("已经成功");
                }
            } else if (pendingAction == 6) {
                pendingAction = -1;
                if (book.isSubscribe()) {
                    presenter.unSubscribe(albumId);
                } else {
                    ToastUtils.show("取消订阅成功");
                }

            } else if (pendingAction == 2) {
                pendingAction = -1;
                // Code 2 comes from a purchase started without a login. For chapter pricing it
                // passes iconUrl to the chapter list; for a whole book it opens payment unless the
                // book is already paid.
                if (bookDetail.getPriceType() == 1 ||
                        bookDetail.getPriceType() == 3) {
                    if (fragmentIsReady(audioFragment)) {
                        audioFragment.setIconUrl(iconUrl);
                    }
                } else if (bookDetail.getPriceType() == 2) {
                    if (!book.hadPaid()) {
                        goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                    } else {
                        ToastUtils.show("已经购买");
                    }

                }

            } else if (pendingAction == 4) {
                // Code 4 comes from loginOnDownload: a paid book opens downloads, otherwise
                // buyOnDownload starts payment and stores code 3.
                pendingAction = -1;

                if (book.hadPaid()) {
                    ARouter.getInstance().build("/album/download")
                            .withString("albumId", albumId)
                            .navigation(BookDetailActivity.this);
                } else {
                    buyOnDownload();
                }

            } else if (pendingAction == 3) {
                // Code 3 is stored by buyOnDownload before the payment page opens. The refresh
                // after purchase opens downloads only if the book is now paid.
                pendingAction = -1;
                if (book.hadPaid()) {
                    //已经购买
                    ARouter.getInstance().build("/album/download")
                            .withString("albumId", albumId)
                            .navigation(BookDetailActivity.this);
                }
            } else if (pendingAction == 5) {
                pendingAction = -1;

                // These early returns also skip the delayed loadDetail scheduled at the end of
                // this method.
                if (!book.isUserCanJoin()) {
                    ToastUtils.show("嘿，老朋友，您已参加过此活动了哦！");
                    return;
                }

                if (book.hadPaid()) {
                    ToastUtils.show("嘿，您已经购买过此专辑");
                    return;
                }
                startShare();

            } else if (pendingAction == 8) {
                pendingAction = -1;
                ARouter.getInstance().build("/album/download")
                        .withString("albumId", albumId)
                        .navigation(BookDetailActivity.this);
            }
            // The presenter is checked when the task runs, so nothing is loaded after onDestroy
            // has cleared it.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (MagiRain.interceptMethod(this,new Object[]{},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$13","run","V","")){
                        MagiRain.doElseIfBody();
                    }else {
                        if (presenter != null) {
                            presenter.loadDetail(BookDetailActivity.this);
                        }
                    }

                }
            }, 1000);
        }


    }

    /**
     * Login succeeded. For the codes stored before a login (1, 2, 4, 5, 6, 7, 8) the book is
     * reloaded 200 ms later, and the pending action is applied by the refresh that follows. Code 3
     * is stored when the user is already logged in, so it is not listed.
     */
    @Override
    public void onSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onLoginSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (pendingAction == 6 || pendingAction == 4 ||
                    pendingAction == 7 || pendingAction == 2 ||
                    pendingAction == 1 || pendingAction == 5 ||
                    pendingAction == 8) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (MagiRain.interceptMethod(this,new Object[]{},
                                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$14","run","V","")){
                            MagiRain.doElseIfBody();
                        }else {
                            reloadData();
                        }

                    }
                }, 200);
            }
        }

    }

    @Override
    public void onFailure() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onLoginFailure","V","")){
            MagiRain.doElseIfBody();
        }else {
            // A failed login drops the pending action, so a later refresh does not perform it.
            pendingAction = -1;
        }

    }

    @Override
    public void onSubscribeSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onSubscribeSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("订阅成功");
            subSuccess();
            subscribeView.setClickable(true);
        }

    }

    @Override
    public void onSubscribeFail(Exception e) {

        if (MagiRain.interceptMethod(this,new Object[]{e},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onSubscribeFail","V","Ljava/lang/Exception;")){
            MagiRain.doElseIfBody();
        }else {
            // Shows the presenter's message when it has one, otherwise a generic failure text.
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            } else {
                ToastUtils.show("订阅失败");
            }

            subscribeView.setClickable(true);
        }

    }

    @Override
    public void onUnSubscribeSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onUnSubscribeSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("已取消订阅");
            unSubSuccess();
            subscribeView.setClickable(true);
        }

    }

    @Override
    public void onUnSubscribeFail(Exception e) {

        if (MagiRain.interceptMethod(this,new Object[]{e},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onUnSubscribeFail","V","Ljava/lang/Exception;")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("取消订阅失败");
            subscribeView.setClickable(true);
        }

    }

    @Override
    protected boolean isSlideEnabled() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","isSlide","Z","")){
            return (boolean) MagiRain.doReturnElseIfBody();
        }else {
            return true;
        }

    }

    /**
     * Opens the whole-book payment page. The prices are forwarded as the book's strings without
     * formatting.
     */
    private void goToPay(String coverUrl, String albumName, String collectionId, String token, String price, String originalPrice) {

        if (MagiRain.interceptMethod(this,new Object[]{coverUrl,albumName,collectionId,token,price,originalPrice},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","goToPay","V","Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")){
            MagiRain.doElseIfBody();
        }else {
            ARouter.getInstance().build("/payment/page")
                    .withString("iconUrl", coverUrl)
                    .withString("albumTitle", albumName)
                    .withString("albumId", collectionId)
                    .withString("payToken", token)
                    .withString("salePrice", price)
                    .withString("originalPrice", originalPrice)
                    .navigation(BookDetailActivity.this);
        }

    }


    /**
     * Code 4 makes the refresh after login open downloads for a paid book or start buyOnDownload
     * otherwise.
     */
    public void loginOnDownload() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","loginOnDownload","V","")){
            MagiRain.doElseIfBody();
        }else {
            pendingAction = 4;
            PassportManager.getInstance().login(this);
        }

    }


    /**
     * Requires a loaded book. Code 3 is stored before the payment page opens, so the next refresh
     * can open downloads once the purchase is recorded.
     */
    public void buyOnDownload() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","buyOnDownload","V","")){
            MagiRain.doElseIfBody();
        }else {
            pendingAction = 3;
            goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
        }

    }


    /**
     * Chapter or whole-book purchase with a caller-supplied icon and price. Chapter pricing opens
     * the chapter dialog at once; whole-book pricing confirms in a dialog that does not close on
     * back press but closes on an outside touch. Without a login, code 2 is stored so the refresh
     * after login resumes it.
     */
    public void buyOnClickLock(String iconUrl, int price) {


        if (MagiRain.interceptMethod(this,new Object[]{iconUrl,price},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","buyOnClickLock","V","Ljava/lang/String;I")){
            MagiRain.doElseIfBody();
        }else {
            if (bookDetail == null) {
                ToastUtils.show("服务器异常");
                return;
            }
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_item_pay_click");
            // Kept in fields so the refresh after a login can still use the icon and price.
            this.iconUrl = iconUrl;
            chapterPrice = "" + price;

            if (PassportManager.getInstance().isLogin()) {
                if (bookDetail.getPriceType() == 1 ||
                        bookDetail.getPriceType() == 3) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_dialog_bookDetail_view",
                            new Object[]{"item_id", bookDetail.getCollectionId()});
                    BusinessHub.getInstance().getPayment().showChapterPay(BookDetailActivity.this, albumId, iconUrl, "" + chapterPrice, logTag);

                } else if (bookDetail.getPriceType() == 2) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_bookdetail_view",
                            new Object[]{"item_id", bookDetail.getCollectionId()});
                    if (!PassportManager.getInstance().isLogin()) {
                        return;
                    }
                    DialogBuilder.create(BookDetailActivity.this)
                            .setMessage("付费专辑需要购买收听")
                            .setPositiveText("购买")
                            .setNegativeText("取消")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .setClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onPositiveClick() {

                                    if (MagiRain.interceptMethod(this,new Object[]{},
                                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$15","onPositiveClick","V","")){
                                        MagiRain.doElseIfBody();
                                    }else {
                                        ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click",
                                                new Object[]{"item_id", bookDetail.getCollectionId()});
                                        goToPay(coverUrl, bookDetail.getCollectionName(), bookDetail.getCollectionId(), bookDetail.getToken(), bookDetail.getCost(), bookDetail.getOriginalPrice());
                                    }

                                }

                                @Override
                                public void onNegativeClick() {

                                    if (MagiRain.interceptMethod(this,new Object[]{},
                                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$15","onNegativeClick","V","")){
                                        MagiRain.doElseIfBody();
                                    }else {
                                        ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click",
                                                new Object[]{"item_id", bookDetail.getCollectionId()});
                                    }

                                }
                            })
                            .show();
                }
            } else {
                pendingAction = 2;
                PassportManager.getInstance().login(this);
            }
        }


    }


    public void loginOnRefresh() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","loginOnRefresh","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Code 7 makes onSuccess reload the book; refresh performs no extra action for it.
            pendingAction = 7;
            PassportManager.getInstance().login(this);
        }

    }

    protected void checkServiceAlive() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","checkServiceAlive","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Binds only while there is no controller. BIND_AUTO_CREATE creates the service if
            // needed, and serviceBound records whether the bind was accepted, so onDestroy unbinds
            // only then.
            if (playbackController == null) {
                serviceBound = bindService(new Intent(this, PlaybackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                Logger.debug("bindservice:" + serviceBound);
            }
        }

    }

    public void changeTab() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","changeTab","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Always moves to the chapter list with the default scroll animation, even if it is
            // already showing.
            viewPager.setCurrentItem(1);
        }

    }

    public void addOnAppLayoutOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {

        if (MagiRain.interceptMethod(this,new Object[]{listener},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","addOnAppLayoutOffsetChangedListener","V","Landroid/support/design/widget/AppBarLayout$OnOffsetChangedListener;")){
            MagiRain.doElseIfBody();
        }else {
            appBarLayout.addOnOffsetChangedListener(listener);
        }

    }

    public int getScrollHeight() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","getScrollHeight","I","")){
            return (int) MagiRain.doReturnElseIfBody();
        }else {
            // Distance the header can scroll: the first child's height minus the toolbar and
            // status bar. Example: 900 - 116 - 72 = 712 px.
            return appBarLayout.getChildAt(0).getHeight() - toolbar.getHeight() - StatusBarUtils.getStatusBarHeight(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {

        if (MagiRain.interceptMethod(this,new Object[]{requestCode,responseCode,intent},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onActivityResult","V","IILandroid/content/Intent;")){
            MagiRain.doElseIfBody();
        }else {
            super.onActivityResult(requestCode, responseCode, intent);
            // Passes every result to the Tencent SDK with a null listener, in addition to the base
            // handling.
            Tencent.onActivityResultData(requestCode, responseCode, intent, null);
        }

    }

    @Override
    protected void onResume() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onResume","V","")){
            MagiRain.doElseIfBody();
        }else {
            super.onResume();
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_view");
            // Type 12 is handled only while this page is in the foreground; onPause unregisters
            // it.
            EventDispatcher.getInstance().registEvent(12, this);
        }

    }

    @Override
    protected void onPause() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onPause","V","")){
            MagiRain.doElseIfBody();
        }else {
            super.onPause();
            EventDispatcher.getInstance().unregistEvent(12, this);
        }

    }

    @Override
    protected void onDestroy() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onDestroy","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Unregisters the same seven types that initEvent registered.
            EventDispatcher.getInstance().unregistEvent(8, this);
            EventDispatcher.getInstance().unregistEvent(6, this);
            EventDispatcher.getInstance().unregistEvent(7, this);
            EventDispatcher.getInstance().unregistEvent(14, this);
            EventDispatcher.getInstance().unregistEvent(9, this);
            EventDispatcher.getInstance().unregistEvent(11, this);
            EventDispatcher.getInstance().unregistEvent(15, this);

            if (playbackController != null) {
                // The player listener is removed before unbinding, so no player callback reaches
                // this destroyed page.
                playbackController.removeListener(playerListener);
            }
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
            playbackController = null;
            // Detached and nulled, so pending delayed tasks that test presenter do nothing.
            if (presenter != null) {
                presenter.detach();
                presenter = null;
            }

            if (playAnimation.isRunning()) {
                playAnimation.stop();
            }

            // Both bitmaps were created here and are recycled and dropped.
            if (coverBitmap != null) {
                coverBitmap.recycle();
                coverBitmap = null;
            }

            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }

            super.onDestroy();
            // Nulling the fragments after super.onDestroy ends the 100 ms retry loops in
            // onDetailLoaded and setPadding, which stop once a fragment is null.
            detailFragment = null;
            audioFragment = null;
        }

    }


    @Override
    public void onEvent(Event event) {

        if (MagiRain.interceptMethod(this,new Object[]{event},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onEvent","V","Luniform/event/Event;")){
            MagiRain.doElseIfBody();
        }else {
            // Type 8 shows the purchase-success toast and reloads, except when the event's data is
            // this activity. onCheckShareSuccess sends exactly such an event and reloads by
            // itself. The UI work is posted through runOnMain, whatever thread sent the event.
            if (event.getType() == 8) {
                if (event.getData() == null || event.getData() != this) {
                    if (bookDetail != null) {
                        ServiceTransfer.getInstance().getCtj().addAct("payment_whole_success",
                                new Object[]{"item_id", bookDetail.getCollectionId(),
                                        "item_area_offset", bookDetail.getCollectionName(),
                                        "item_array", "整本"});
                    }

                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$17","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                onPaySuccess();
                            }

                        }
                    });
                }
            } else if (event.getType() == 9) {

                // Type 9 records the whole-book failure, with the event data's text as place_id,
                // and shows the failure toast.
                if (bookDetail != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_whole_failed",
                            new Object[]{"item_id", bookDetail.getCollectionId(),
                                    "item_area_offset", bookDetail.getCollectionName(),
                                    "item_array", "整本",
                                    "place_id", event.getData() != null ? event.getData().toString() : ""});
                }

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {

                        if (MagiRain.interceptMethod(this,new Object[]{},
                                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$18","run","V","")){
                            MagiRain.doElseIfBody();
                        }else {
                            onPayFail();
                        }

                    }
                });

            } else if (event.getType() == 11) {

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {

                        if (MagiRain.interceptMethod(this,new Object[]{},
                                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$19","run","V","")){
                            MagiRain.doElseIfBody();
                        }else {
                            onPayCancel();
                        }

                    }
                });

            } else if (event.getType() == 6) {

                // Types 6 and 7 are ignored when the data is null or has this activity's hash
                // code. Otherwise the subscribe button and count are updated, so a change made
                // elsewhere is mirrored here without counting this page's own change twice.
                if (event.getData() != null && event.getData().hashCode() != hashCode()) {
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$20","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                subSuccess();
                            }

                        }
                    });
                }

            } else if (event.getType() == 7) {
                if (event.getData() != null && event.getData().hashCode() != hashCode()) {
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$21","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                unSubSuccess();
                            }

                        }
                    });
                }

            } else if (event.getType() == 12) {
                // Type 12 acts only when a book and presenter exist and the book needs payment but
                // is unpaid. It shows the loading overlay and asks the presenter to record the
                // share. onCheckShareSuccess or onCheckShareFail then closes the flow.
                if (bookDetail != null && presenter != null) {
                    if (bookDetail.isNeedPay() && bookDetail.hadPaid() == false) {
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {

                                if (MagiRain.interceptMethod(this,new Object[]{},
                                        "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$22","run","V","")){
                                    MagiRain.doElseIfBody();
                                }else {
                                    showDialog();
                                }

                            }
                        });
                        presenter.onShareSuccess(albumId);
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_shareActivity_success");
                    }
                }
            } else if (event.getType() == 14) {
                try {
                    if (bookDetail != null) {
                        ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_success",
                                new Object[]{"item_id", bookDetail.getCollectionId(),
                                        "item_area_offset", bookDetail.getCollectionName(),
                                        "item_array", "分章",
                                        "place_id", event.getData() != null ? event.getData().toString() : ""});
                    }

                    // The data is expected to be a String[]; any other type throws inside the try
                    // and is only printed, so the fragments are not told.
                    final String[] args = (String[]) event.getData();
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$23","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                if (fragmentIsReady(detailFragment)) {
                                    detailFragment.onChapterPaySuccess(args);
                                }
                                if (fragmentIsReady(audioFragment)) {
                                    audioFragment.onChapterPaySuccess(args);
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getType() == 15) {

                // Type 15 only records statistics; no toast or reload follows.
                if (bookDetail != null) {
                    ServiceTransfer.getInstance().getCtj().addAct("payment_chapter_failed",
                            new Object[]{"item_id", bookDetail.getCollectionId(),
                                    "item_area_offset", bookDetail.getCollectionName(),
                                    "item_array", "分章",
                                    "place_id", event.getData() != null ? event.getData().toString() : ""});
                }

            }
        }

    }

    private void subSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","subSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            subscribeView.setText("已订阅");
            subscribeView.setSelected(true);
            if (bookDetail != null) {
                // The local count rises by one so the header changes without a reload.
                bookDetail.setSubCounter(bookDetail.getSubCounter() + 1);
                subscribeCountView.setText(bookDetail.getSubscribeCountMsg() + "人订阅");
            }
        }

    }

    private void unSubSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","unSubSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            subscribeView.setSelected(false);
            if (bookDetail != null) {
                // The count is floored at 0. Example: 0 - 1 = -1 is stored as 0.
                int count = bookDetail.getSubCounter() - 1;
                count = count < 0 ? 0 : count;
                bookDetail.setSubCounter(count);
                subscribeCountView.setText(bookDetail.getSubscribeCountMsg() + "人订阅");
                subscribeView.setText("订阅（" + bookDetail.getSubscribeCountMsg() + "）");
            }
        }

    }


    private void onPaySuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onPaySuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("购买成功,可到我的购买中查看");
            // Reloads through the detail fragment; nothing reloads if that fragment is not added.
            reloadData();
        }

    }

    private void reloadData() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","reloadData","V","")){
            MagiRain.doElseIfBody();
        }else {
            if (fragmentIsReady(detailFragment)) {
                detailFragment.loadBookDetail();
            }
        }

    }


    private void onPayFail() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onPayFail","V","")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("购买失败,请重试");
        }

    }


    private void onPayCancel() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onPayCancel","V","")){
            MagiRain.doElseIfBody();
        }else {
            ToastUtils.show("取消购买");
        }

    }


    @Override
    public void onDisableNetViewClicked(View v) {

        if (MagiRain.interceptMethod(this,new Object[]{v},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onDisableNetViewClicked","V","Landroid/view/View;")){
            MagiRain.doElseIfBody();
        }else {
            // Retry from the error overlay reloads the detail fragment and asks the chapter list
            // to retry; each is skipped if not added.
            if (fragmentIsReady(detailFragment)) {
                detailFragment.loadBookDetail();
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.retryLoad();
            }
        }

    }

    @Override
    public void onNewStyleBtnClicked(View v) {

        if (MagiRain.interceptMethod(this,new Object[]{v},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onNewStyleBtnClicked","V","Landroid/view/View;")){
            MagiRain.doElseIfBody();
        }

    }

    private void showDialog() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","showDialog","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Loading state of the overlay; also used while a share is being checked.
            paddingView.setViewState(2);
        }

    }

    private void showErrorDialog() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","showErrorDialog","V","")){
            MagiRain.doElseIfBody();
        }else {
            paddingView.setViewState(1);
        }

    }

    private void dismissDialog() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","dismissDialog","V","")){
            MagiRain.doElseIfBody();
        }else {
            paddingView.setViewState(3);
        }

    }

    public void startLoad() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","startLoad","V","")){
            MagiRain.doElseIfBody();
        }else {
            showDialog();
        }

    }

    public void loadError() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","loadError","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Dropping the book makes buy, download and share handlers show their no-data paths
            // until the next refresh.
            bookDetail = null;
            showErrorDialog();
        }

    }


    public void changePage(int page) {

        if (MagiRain.interceptMethod(this,new Object[]{page},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","changePage","V","I")){
            MagiRain.doElseIfBody();
        }else {
            // setCurrentItem is called only when a different page is showing, so no needless page
            // change or show statistic occurs.
            if (viewPager.getCurrentItem() != page) {
                viewPager.setCurrentItem(page);
            }
        }

    }


    private void onDetailLoaded(final BookDetail book) {

        if (MagiRain.interceptMethod(this,new Object[]{book},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onDetailLoaded","V","Laiting/business/album/detail/data/model/book/BookDetail;")){
            MagiRain.doElseIfBody();
        }else {
            // Delivers the book once the chapter list is added, retrying every 100 ms until then.
            // The loop ends when the fragment is added or set to null in onDestroy.
            if (fragmentIsReady(audioFragment)) {
                audioFragment.onGetBookDetailSuccess(book);
            } else {
                if (audioFragment != null) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$24","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                onDetailLoaded(book);
                            }

                        }
                    }, 100);
                }
            }
        }

    }


    private void setPadding(final boolean padding) {

        if (MagiRain.interceptMethod(this,new Object[]{padding},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","setPadding","V","Z")){
            MagiRain.doElseIfBody();
        }else {
            // Both fragments must be added before either gets the padding, so they change
            // together. Retries every 100 ms until both are added, or stops once either is null.
            if (fragmentIsReady(audioFragment) && fragmentIsReady(detailFragment)) {
                audioFragment.setBottomPadding(padding);
                detailFragment.setBottomPadding(padding);
            } else {
                if (audioFragment != null && detailFragment != null) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (MagiRain.interceptMethod(this,new Object[]{},
                                    "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$25","run","V","")){
                                MagiRain.doElseIfBody();
                            }else {
                                setPadding(padding);
                            }

                        }
                    }, 100);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        if (MagiRain.interceptMethod(this,new Object[]{intent},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onNewIntent","V","Landroid/content/Intent;")){
            MagiRain.doElseIfBody();
        }else {
            super.onNewIntent(intent);

            // setIntent must come first so injection reads the new extras. The presenter keeps the
            // ids it was built with; only the fragments receive the new ones.
            setIntent(intent);
            ARouter.getInstance().inject(this);
            if (fragmentIsReady(detailFragment)) {
                detailFragment.reload(albumId);
            }
            if (fragmentIsReady(audioFragment)) {
                audioFragment.updateArguments(albumId, audioId, pn);
            }
        }

    }


    private boolean fragmentIsReady(Fragment fragment) {

        if (MagiRain.interceptMethod(this,new Object[]{fragment},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","fragmentIsReady","Z","Landroid/support/v4/app/Fragment;")){
            return (boolean) MagiRain.doReturnElseIfBody();
        }else {
            // Added to the activity, not just created; every forwarding call to a fragment relies
            // on this check.
            if (fragment != null && fragment.isAdded()) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void onCheckShareSuccess() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onCheckShareSuccess","V","")){
            MagiRain.doElseIfBody();
        }else {
            // 500 ms later, sends type 8 with this activity as data for other listeners, then
            // reloads. onEvent skips type 8 events carrying this activity, so no purchase toast
            // appears here.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (MagiRain.interceptMethod(this,new Object[]{},
                            "calranex/business/album/detail/presentation/view/activity/BookDetailActivity$26","run","V","")){
                        MagiRain.doElseIfBody();
                    }else {
                        EventDispatcher.getInstance().sendEvent(new Event(8, BookDetailActivity.this));
                        reloadData();
                    }

                }
            }, 500);
        }

    }

    @Override
    public void onCheckShareFail() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","onCheckShareFail","V","")){
            MagiRain.doElseIfBody();
        }else {
            // Clears the loading overlay shown by the type 12 handler.
            dismissDialog();
        }

    }

    @Override
    protected boolean isStatusBarEnabled() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","isStateBarTransparent","Z","")){
            return (boolean) MagiRain.doReturnElseIfBody();
        }else {
            // Returns false to the base class; this activity configures its status bar itself in
            // handleIntent.
            return false;
        }

    }

    public boolean checkSavePermission() {

        if (MagiRain.interceptMethod(this,new Object[]{},
                "calranex/business/album/detail/presentation/view/activity/BookDetailActivity","checkSavePermission","Z","")){
            return (boolean) MagiRain.doReturnElseIfBody();
        }else {
            // Without write storage permission, shows the explanation dialog and returns false.
            // Callers must wait for a later grant before saving.
            if (!checkPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                showPermissionDialog(getString(R.string.str_albumdetail_permission_tip), new String[]{getString(R.string.str_albumdetail_save_permission)});
                return false;
            }

            return true;
        }

    }


}

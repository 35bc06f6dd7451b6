/*
 * Shows one album's audio list and header, and drives the subscribe, pay, share and batch-download
 * actions. It keeps the list in step with playback, login, payment and download events.
 * handleIntent injects the routed extras, wires the views, copies albumId, sortOrder, pageNumber
 * and audioId into an AlbumDetailPresenter and starts loadAudios. The presenter answers through
 * the AlbumDetailView callbacks, mainly getAlbumDetailOk, which refills the adapter and the
 * header. pendingAction and pendingPayAfterLogin carry a choice made before login across the
 * reload that follows login. onResume binds the playback service; onDestroy unbinds it, releases
 * the presenter and unregisters the six event types.
 */
package calranex.business.album.detail.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.presentation.presenter.AlbumDetailPresenter;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;
import calranex.business.album.detail.presentation.view.adapter.AudioListAdapter;
import calranex.business.album.detail.presentation.view.contract.AlbumDetailView;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import business.interfaces.BusinessHub;
import service.download.event.AlbumDownloadEvent;
import service.download.event.AudioDownloadEvent;
import service.download.event.DownloadStateEvent;
import service.imageload.ImageLoader;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.protocol.PlaybackController;
import service.media.service.PlaybackService;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.AlbumModel;

import uniform.custom.activity.BaseActivity;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.Logger;
import uniform.custom.utils.PriceFormatter;
import uniform.custom.utils.StringUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * One object serves as the presenter's view, the click listener for the header buttons, the login
 * listener, the padding view's retry listener, the swipe layout's refresh and load-more listener,
 * and the dispatcher's event handler.
 */
public class AlbumDetailActivity extends BaseActivity implements AlbumDetailView, View.OnClickListener, IPassport.LoginListener, CommonPaddingView.PaddingViewListener, OnLoadMoreListener, OnRefreshListener, EventHandler {

    /**
     * Simple class name, used as the log tag and as the key passed to ClickUtils.isFastClick.
     */
    private static String logTag;

    static {
        // Nearly every method here opens with MagiRain.interceptMethod. When it returns true, the
        // normal body is skipped and doElseIfBody or doReturnElseIfBody runs instead. On that path
        // logTag keeps Java's default null.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            logTag = AlbumDetailActivity.class.getSimpleName();
        }
    }

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PlaybackController playbackController;
    /**
     * Set only after a successful bindService; it lets onDestroy call unbindService once, and only
     * for a real binding.
     */
    private boolean serviceBound;
    private AudioListAdapter audioAdapter;
    private AlbumDetailPresenter presenter;
    // 1 订阅   2 支付   3 下载全部
    private int pendingAction = 0;
    private SwipeToLoadLayout swipeLoadLayout;
    private AppBarLayout appBarLayout;
    private CommonPaddingView paddingView;

    private TextView totalText;
    private TextView orderText;
    private TextView downloadAllText;
    private TextView selectText;
    private TextView playCountText;
    private TextView subscribeCountText;
    private TextView authorText;

    private Button subscribeButton;
    private TextView titleText;
    private TextView titleBarTitle;
    private TextView briefText;
    private ImageView moreImage;
    private ImageView coverImage;

    private ImageView shareImage;
    /**
     * Set together with pendingAction 2 when an audio row sent the user to log in.
     * getAlbumDetailOk then shows the confirm dialog instead of opening payment directly. It is
     * cleared on use and on login failure.
     */
    private boolean pendingPayAfterLogin;

    /**
     * Passed to the presenter's loadPreviousPage and loadNextPage. The callbacks then re-render
     * from presenter.albumResult through getAlbumDetailOk.
     */
    public interface OnSuccessCallback {
        void onSuccess();
    }

    /**
     * Filled from the "albumId" extra. It is also the download page argument and the filter for
     * AudioDownloadEvent.
     */
    @Autowired
    public String albumId;
    /**
     * Optional. When it is empty, handleIntent uses the currently playing id for
     * presenter.audioId, but the first loadAudios call still receives this raw value.
     */
    @Autowired
    public String audioId;
    /**
     * Not injected; -1 is handed to the presenter as the initial sort.
     */
    public int sortOrder = -1;
    /**
     * Read from the "pn" extra; -1 remains when the extra is absent, because the injector uses the
     * current value as its default.
     */
    @Autowired
    public int pageNumber = -1;

    @Override
    protected Object getLayout() {
        // Returns the layout resource id as an Object for BaseActivity.
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "getLayout", "Ljava/lang/Object;", "") ? MagiRain.doReturnElseIfBody() : R.layout.activity_album_detail;
    }

    @Override
    protected boolean isSlideEnabled() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "isSlide", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : true;
    }

    /**
     * Set-up entry point. The ARouter injection must run first, because the presenter fields
     * further down are copied from the injected albumId, audioId and pageNumber.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ARouter.getInstance().inject(this);

        paddingView = (CommonPaddingView) findViewById(R.id.cpv);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; data arrives later through setData in
        // getAlbumDetailOk.
        audioAdapter = new AudioListAdapter(this, new ArrayList<AudioEntity>());
        // The header is inflated with a null parent and given to the adapter as its header view.
        View header = LayoutInflater.from(this).inflate(R.layout.item_audio_queue_list, null);
        audioAdapter.setHeaderView(header);
        recyclerView.setAdapter(audioAdapter);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Pull-to-refresh loads the previous page, so onAppbarStateChanged enables it only while
        // the app bar is fully expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, state}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$1", "onStateChanged", "V", "Landroid/support/design/widget/AppBarLayout;Luniform/custom/widget/listener/AppBarStateChangeListener$State;")) {
                    MagiRain.doElseIfBody();
                } else {
                    onAppbarStateChanged(appBarLayout, state);
                }
            }
        });
        swipeLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_play_queue);
        // Both directions are handled here: onRefresh fetches the page before the first shown
        // audio, and onLoadMore fetches the page after the last one.
        swipeLoadLayout.setOnLoadMoreListener(this);
        swipeLoadLayout.setOnRefreshListener(this);

        subscribeButton = (Button) findViewById(R.id.bt_albumdetail_subscribe);
        authorText = (TextView) findViewById(R.id.tv_albumdetail_author);
        subscribeCountText = (TextView) findViewById(R.id.tv_albumdetail_subscribe);
        playCountText = (TextView) findViewById(R.id.tv_albumdetail_play_count);
        totalText = (TextView) findViewById(R.id.tv_albumdetail_total);
        orderText = (TextView) findViewById(R.id.tv_albumdetail_order);
        downloadAllText = (TextView) findViewById(R.id.tv_albumdetail_download_all);
        selectText = (TextView) findViewById(R.id.tv_albumdetail_select);
        titleBarTitle = (TextView) findViewById(R.id.detail_header_titlebar_title);
        titleText = (TextView) findViewById(R.id.tv_albumdetail_title);
        briefText = (TextView) findViewById(R.id.tv_albumdetail_brif);
        briefText.setOnClickListener(this);
        moreImage = (ImageView) findViewById(R.id.iv_albumdetail_album_more);
        moreImage.setOnClickListener(this);

        orderText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        downloadAllText.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.iv_albumdetail_album_cover);

        shareImage = (ImageView) findViewById(R.id.detail_header_titlebar_share);
        shareImage.setOnClickListener(this);

        // The presenter receives this view plus the model and repository held by AlbumDetailArgs.
        presenter = new AlbumDetailPresenter(this, AlbumDetailArgs.getModel(), AlbumDetailArgs.getRepository());

        presenter.albumId = this.albumId;
        presenter.sortOrder = this.sortOrder;
        presenter.pageNumber = this.pageNumber;
        // Highlight target: the routed audio id, or the id currently playing when the routed one
        // is null or empty.
        presenter.audioId = TextUtils.isEmpty(this.audioId) ? BusinessHub.getInstance().getPlayback().getPlayingAudioId() : this.audioId;
        // First load. The padding view is set to state 2 at the end of this method;
        // getAlbumDetailOk later sets 3 and getAlbumDetailFail sets 4.
        presenter.loadAudios(this.audioId, pageNumber, presenter.sortOrder);

        audioAdapter.setOnItemClickListener(new AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (MagiRain.interceptMethod(this, new Object[]{view, position}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$2", "onItemClick", "V", "Landroid/view/View;I")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Rows of view type TYPE_CONTINUE log an extra "continue" click before the normal
                // item click.
                if (audioAdapter.getItemViewType(position) == AudioListAdapter.TYPE_CONTINUE) {
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_continue_click");
                }
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_audio_item_click");
                AudioEntity audio = audioAdapter.getItem(position);
                // A missing or offline item only shows a toast, and presenter.audioId is left
                // unchanged.
                if (audio == null || audio.isOffline()) {
                    ToastUtils.show(R.string.str_albumdetail_audio_offline);
                    return;
                }

                // Stored before branching, so both the pay path and the player route use this
                // audio.
                presenter.audioId = audio.mAudioId;
                // A false result from isCurrentAlbum leads to login or the pay dialog, and true
                // opens the player. Without login, the pay choice is remembered as pendingAction 2
                // plus pendingPayAfterLogin, and the post-login reload shows the dialog.
                boolean isCurPlaying = AlbumDetailPresenter.isCurrentAlbum(presenter.albumResult, audio);
                if (!isCurPlaying) {
                    if (!PassportManager.getInstance().isLogin()) {
                        PassportManager.getInstance().gotoLogin(AlbumDetailActivity.this);
                        pendingPayAfterLogin = true;
                        pendingAction = 2;
                    } else
                        showPayDialog();
                } else {
                    // Opens the player route with sourceType 3 and the presenter's audio, album
                    // and sort.
                    ARouter.getInstance()
                            .build("/player/page")
                            .withString("mode", "normal")
                            .withInt("sourceType", 3)
                            .withString("audioId", presenter.audioId)
                            .withString("albumId", presenter.albumId)
                            .withInt("sort", presenter.sortOrder)
                            .navigation(AlbumDetailActivity.this);
                }
            }

        });
        // Picking a page from the selector closes it and reloads that page with an empty audio id,
        // keeping the current sort.
        audioAdapter.setOnPageSelectedListener(new AudioListAdapter.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int page) {
                if (MagiRain.interceptMethod(this, new Object[]{page}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$3", "onPageSelected", "V", "I")) {
                    MagiRain.doElseIfBody();
                } else {
                    ServiceTransfer.getInstance().getCtj().addAct("album_deail_select_area_click");
                    closeSelector();
                    presenter.loadAudios("", page, presenter.sortOrder);
                }
            }
        });
        findViewById(R.id.detail_header_titlebar_return).setOnClickListener(this);
        // When scrolling stops, the page of the last visible row drives the selector label and the
        // adapter's current page. Reaching the bottom switches the swipe layout into loading-more.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (MagiRain.interceptMethod(this, new Object[]{recyclerView, newState}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$4", "onScrollStateChanged", "V", "Landroid/support/v7/widget/RecyclerView;I")) {
                    MagiRain.doElseIfBody();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findLastVisibleItemPosition();
                    // When getItem gives null for that position, the label and the current page
                    // are left unchanged.
                    if (audioAdapter.getItem(position) != null) {
                        int curPage = audioAdapter.getItem(position).pageIndex;
                        selectText.setText(presenter.getPageText(curPage));
                        audioAdapter.setCurrentPage(curPage);
                    }
                    // canScrollVertically with direction 1 is false only when nothing more lies
                    // below.
                    boolean isVisibleBottom  = !ViewCompat.canScrollVertically(recyclerView, 1);
                    if(isVisibleBottom) {
                        //加载下一页
                        swipeLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        paddingView.setViewState(2);
        // Event types 6, 7, 8, 1, 9 and 10 are handled in onEvent and must match the
        // unregistrations in onDestroy.
        EventDispatcher.getInstance().registEvent(6, this);
        EventDispatcher.getInstance().registEvent(7, this);
        EventDispatcher.getInstance().registEvent(8, this);
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(9, this);
        EventDispatcher.getInstance().registEvent(10, this);
    }

    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, state}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onAppbarStateChanged", "V", "Landroid/support/design/widget/AppBarLayout;Luniform/custom/widget/listener/AppBarStateChangeListener$State;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The null check covers calls before handleIntent has found the swipe layout. App bar
        // states other than collapsed and expanded leave the refresh setting unchanged.
        if (swipeLoadLayout == null ) return;
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            swipeLoadLayout.setRefreshEnabled(false);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            swipeLoadLayout.setRefreshEnabled(true);
        }
    }


    @Override
    public void updatePlayingAudio(String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updatePlayingAudio", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // Called by the presenter; it only moves the adapter's playing mark.
            audioAdapter.setPlayingAudio(audioId);
        }
    }

    @Override
    public void updateDownloadAudio() {
        // The adapter null check allows the presenter to call this before handleIntent has created
        // the adapter.
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateDownloadAudio", "V", "")) {
            MagiRain.doElseIfBody();
        } else if(audioAdapter != null)
            audioAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the page selector, then redraws the arrow next to selectText from the adapter's
     * selector state.
     */
    private void closeSelector() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "closeSelctor", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            audioAdapter.hideSelector();
            updateSelectorIndicator();
        }
    }

    @Override
    protected void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onResume();
            // Runs on every return to the foreground, but binds only while no controller is held.
            checkServiceAlive();
            ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_view");
        }
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Fast repeat clicks, as judged by ClickUtils.isFastClick with 500 and logTag, are ignored
        // for every view.
        if (ClickUtils.isFastClick(500, logTag)) return;
        if (v == subscribeButton) {

            // Logged out: the choice is remembered as 2 (pay) when the album is unpaid and must be
            // bought, otherwise as 1 (subscribe). The reload after login runs it in
            // getAlbumDetailOk. With no album data yet, it falls back to 1.
            if (!PassportManager.getInstance().isLogin()) {
                if (presenter.albumResult != null && presenter.albumResult.hasPaid == AlbumQueueListResult.HAS_NOT_PAID && presenter.albumResult.isNeedBuy == AlbumQueueListResult.NEED_PAY) {
                    Logger.e(logTag, "支付行为，发起登录操作");
                    pendingAction = 2;
                } else {
                    pendingAction = 1;
                }
                PassportManager.getInstance().gotoLogin(this);
            } else {
                // Logged in: a paid album opens payment until it is bought, and a bought one stays
                // as is, since a purchase cannot be unsubscribed. A free album toggles its
                // subscription.
                if (presenter.albumResult.isNeedPay()) {
                    if (!presenter.albumResult.hadPay()) {
                        goToPay();
                        ServiceTransfer.getInstance().getCtj().addAct("album_detail_pay_click");
                    } else {
                        Logger.e(logTag, "已购买的专辑不支持取消订阅");
                    }
                } else {
                    presenter.toggleSubscribe();
                }
            }
        } else if (v == briefText) {
            presenter.showSummary(this);
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_summary_click");
        } else if (v.getId() == R.id.detail_header_titlebar_return) {
            this.finish();
        } else if (v == orderText) {
            int sortOrder = 0;
            if (presenter.sortOrder != 0) {
                sortOrder = 0;
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_desc_click");
            } else {
                sortOrder = 1;
                ServiceTransfer.getInstance().getCtj().addAct("album_detail_asc_click");
            }
            closeSelector();
            presenter.pageNumber = 1;
            presenter.loadAudios("", 1, sortOrder);
        } else if (v == selectText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_deail_select_click");
            // Opens or closes the page selector and scrolls the list back to position 0 before
            // redrawing the arrow.
            audioAdapter.toggleSelector();
            recyclerView.scrollToPosition(0);
            updateSelectorIndicator();
        } else if (v == shareImage) {
            //专辑分享
            AlbumQueueListResult albumQueueListResult = presenter.albumResult;
            // Sharing is silently skipped until album data has loaded.
            if (albumQueueListResult != null) {
                AlbumModel albumModel = new AlbumModel();
                albumModel.title = albumQueueListResult.collectionName;
                albumModel.brief = albumQueueListResult.brief;
                albumModel.coverUrl = albumQueueListResult.coverUrl;
                // Called with an empty path to get the base onto which the album page path is
                // appended.
                String h5Host = ServiceTransfer.getInstance().getBaseApi().buildH5Url("");
                // Share link is the H5 host plus "/calranex/albuminfo/<colId>.html". For example,
                // colId "123" gives host + "/calranex/albuminfo/123.html".
                albumModel.shareUrl = h5Host + "/calranex/albuminfo/" + albumQueueListResult.colId + ".html";
                albumModel.albumId = albumQueueListResult.colId;
                ShareUtil.shareAlbum(this, albumModel);

            }
        } else if (v == downloadAllText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_detail_batch_download_click");
            // hasCopyright must be exactly 1; any other value blocks batch download with a toast.
            if (presenter.albumResult.hasCopyright != 1) {
                ToastUtils.show(getString(R.string.album_detail_copyright_tip));
                return;
            }
            // For a paid album, a logged-in user who hasn't paid gets the pay dialog, and one who
            // has goes to downloads. A logged-out user logs in first, with pendingAction 3. Free
            // albums go straight to downloads.
            if (presenter.albumResult.isNeedPay()) {
                if (ServiceTransfer.getInstance().getPassport().isLogin()) {
                    if (!presenter.albumResult.hadPay()) {
                        showPayDialog();
                    } else {
                        jumpDownloadPage();
                    }
                }else {
                    ServiceTransfer.getInstance().getPassport().gotoLogin(this);
                    pendingAction=3;
                }
            } else {
                jumpDownloadPage();
            }
        }
    }

    /**
     * Routes by the activity's injected albumId, not by presenter.albumResult.colId.
     */
    private void jumpDownloadPage() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "jumpDownloadPage", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            ARouter.getInstance()
                    .build("/album/download")
                    .withString("albumId", albumId)
                    .navigation(AlbumDetailActivity.this);
        }
    }

    private void updateSelectorIndicator() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateSelectorIndicator", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Chooses the open or closed arrow drawable from the adapter's current selector state.
        boolean isSelectorOpen = audioAdapter.isSelectorOpen();
        Drawable drawable = getResources().getDrawable(
                (isSelectorOpen ? R.drawable.ic_album_detail_queue_select_open : R.drawable.ic_album_detail_queue_select_close)
        );
        // 必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Text fields come from the passed result, but the pay and subscribe checks read
     * presenter.albumResult, so that field must hold the same album when this runs.
     */
    private void updateUIInfo(AlbumQueueListResult albumQueueListResult) {
        if (MagiRain.interceptMethod(this, new Object[]{albumQueueListResult}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateUIInfo", "V", "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        String total = getString(R.string.str_albumdetail_total);
        // str_albumdetail_total is a format string whose placeholder receives totalAudioNum.
        total = String.format(total, albumQueueListResult.totalAudioNum);
        totalText.setText(total);
        // sortBy 0 shows 正序; any other value shows 倒序.
        orderText.setText(albumQueueListResult.sortBy == 0 ? "正序" : "倒序");
        selectText.setText(presenter.getSelectorText());
        titleText.setText(albumQueueListResult.collectionName);
        titleBarTitle.setText(albumQueueListResult.collectionName);
        if (!TextUtils.isEmpty(albumQueueListResult.brief)) {
            briefText.setText(albumQueueListResult.brief);
            if (briefText.getLineCount() <= 1) {//未超过一行 "更多"不显示
                moreImage.setVisibility(View.GONE);
            }
        } else {
            // With no brief, tapping it does nothing and the more icon is hidden.
            briefText.setOnClickListener(null);
            moreImage.setVisibility(View.GONE);
        }
        // The button has four looks: the price when unpaid, 已购买 when paid, and 订阅 or 已订阅 for free
        // albums. Batch download is made visible in every branch.
        if (presenter.albumResult.isNeedPay()) {
            if (!presenter.albumResult.hadPay()) {
                //专辑未购买
                String saleMoney = PriceFormatter.format(presenter.albumResult.mSalePrice);
                // The label is ¥ followed by PriceFormatter's output for mSalePrice.
                subscribeButton.setText("¥" + saleMoney);
                subscribeButton.setBackgroundResource(R.drawable.albumdetail_pay_btn_selector);
                subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_ffffff));
                downloadAllText.setVisibility(View.VISIBLE);
            } else {
                subscribeButton.setText("已购买");
                subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
                subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_999999));
                downloadAllText.setVisibility(View.VISIBLE);
            }
        } else {
            //无需支付
            if (!presenter.albumResult.isSubscrib()) {
                subscribeButton.setText("订阅");
                subscribeButton.setBackgroundResource(R.drawable.albumdetail_subscribe_selector);
                subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_ffffff));
            } else {
                subscribeButton.setText("已订阅");
                subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
                subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_999999));
            }
            downloadAllText.setVisibility(View.VISIBLE);
        }
        playCountText.setText(albumQueueListResult.getFormatPlayNum());
        subscribeCountText.setText(albumQueueListResult.getFormtRssNum());
        // An empty podcaster name shows 暂无.
        this.authorText.setText(com.alibaba.android.arouter.utils.TextUtils.isEmpty(albumQueueListResult.podcasterName) ? "暂无" : albumQueueListResult.podcasterName);
        ImageLoader.getInstance().load(this, albumQueueListResult.coverUrl, 0, coverImage);
    }

    /**
     * Redraws the button as subscribed or not. It then writes the same state into
     * presenter.albumResult.isRssed as 1 or 0, so the cached result matches the button.
     */
    private void updateSubscribeState(boolean isSubscribe) {
        if (MagiRain.interceptMethod(this, new Object[]{isSubscribe}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateSubscribeState", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (isSubscribe) {
            subscribeButton.setText("已订阅");
            subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
            subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_999999));
        } else {
            subscribeButton.setText("订阅");
            subscribeButton.setBackgroundResource(R.drawable.albumdetail_subscribe_selector);
            subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_ffffff));
        }
        if (presenter != null) {
            if (presenter.albumResult != null) {
                AlbumQueueListResult result = presenter.albumResult;
                if (result != null) {
                    result.isRssed = isSubscribe ? 1 : 0;
                }
            }
        }
    }

    //成功获取专辑详情
    @Override
    public void getAlbumDetailOk(AlbumQueueListResult queueListResult) {
        // Also used by the paging callbacks, so every page load re-renders the whole list and
        // header from the result.
        if (MagiRain.interceptMethod(this, new Object[]{queueListResult}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "getAlbumDetailOk", "V", "Laiting/business/album/detail/data/model/queuelist/AlbumQueueListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Share appears only once album data exists; getAlbumDetailFail hides it again.
        shareImage.setVisibility(View.VISIBLE);
        closeSelector();
        closeSwipeLoad();
        // albumName is static on AudioListAdapter, so every adapter instance shares it.
        AudioListAdapter.albumName = queueListResult.collectionName;
        audioAdapter.setData(queueListResult, presenter.pageNumber, presenter.audioId);
        // Load-more is turned off in both the adapter and the swipe layout when the last audio is
        // on the last page, and back on otherwise. A page load or a sort change can flip this.
        if (!hasMore()) {
            audioAdapter.setLoadMoreDisabled(true);
            swipeLoadLayout.setOnLoadMoreListener(null);
            swipeLoadLayout.setLoadMoreEnabled(false);
        } else {
            audioAdapter.setLoadMoreDisabled(false);
            swipeLoadLayout.setOnLoadMoreListener(this);
            swipeLoadLayout.setLoadMoreEnabled(true);
        }
        updateUIInfo(queueListResult);
        paddingView.setViewState(3);

        // Runs the choice made before login, now that fresh data reflects the logged-in user. Each
        // case resets pendingAction to 0 first, so it runs once. Case 1 subscribes only if not yet
        // subscribed, so a login never toggles a subscription off.
        if (pendingAction == 1) {
            pendingAction = 0;
            if (queueListResult.isRssed == 0) {//当前未订阅
                presenter.toggleSubscribe();
            }
        } else if (pendingAction == 2) {
            //登录后去支付时，拉取专辑详情返回结果
            pendingAction = 0;
            // Pays only if still unpaid: through the confirm dialog when an audio row started it,
            // or straight to payment when the header button did.
            if (presenter.albumResult.hasPaid == AlbumQueueListResult.HAS_NOT_PAID) {
                if (pendingPayAfterLogin) {
                    pendingPayAfterLogin = false;
                    showPayDialog();
                } else {
                    goToPay();
                }
            }
        } else if (pendingAction == 3) {
            //点击下载全部,未支付,跳转支付页,已支付,进行批量下载
            pendingAction = 0;
            // Case 3 (download all) goes to downloads when paid, otherwise to payment.
            if (presenter.albumResult.hadPay()) {
                jumpDownloadPage();
            } else {
                goToPay();
            }
        }

        // An offline album is still rendered, with an extra toast.
        if (null != queueListResult && queueListResult.isOffline()) {
            ToastUtils.show(R.string.str_albumdetail_offline);
        }
    }

    private void showPayDialog() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "showPayDialog", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Non-cancelable confirm dialog: only the positive button continues, to goToPay, and the
        // negative one just closes it.
        DialogBuilder
                .create(this)
                .setMessage(getString(R.string.payConfirmInfo))
                .setNegativeText(getString(R.string.cancelPay))
                .setPositiveText(getString(R.string.ensurePay))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$5", "onPositiveClick", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else {
                            ServiceTransfer.getInstance().getCtj().addAct("album_detail_item_pay_click");
                            goToPay();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$5", "onNegativeClick", "V", "")) {
                            MagiRain.doElseIfBody();
                        }
                    }
                })
                .show();


    }

    private void goToPay() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "goToPay", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The payment page gets the cover, shown title, album id, pay token and both prices from
        // presenter.albumResult, so album data must already be loaded. Appending "" turns the
        // title's CharSequence into a String.
        ARouter.getInstance()
                .build("/payment/page")
                .withString("iconUrl", presenter.albumResult.coverUrl)
                .withString("albumTitle", titleText.getText() + "")
                .withString("albumId", presenter.albumResult.colId)
                .withString("payToken", presenter.albumResult.token)
                .withString("salePrice", presenter.albumResult.mSalePrice)
                .withString("originalPrice", presenter.albumResult.mOriginalPrice)
                .navigation(AlbumDetailActivity.this);
    }

    //获取专辑详情失败
    @Override
    public void getAlbumDetailFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "getAlbumDetailFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        shareImage.setVisibility(View.GONE);
        // Shows state 4 with an empty text and image, and registers this activity as listener so
        // that onDisableNetViewClicked can retry.
        paddingView.setListener(this)
                .setEmptyText(getString(R.string.empty))
                .setEmptyImage(R.drawable.play_history)
                .setViewState(4);
    }

    private boolean hasMore() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "hasMore", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // True when a page exists after the last loaded audio's page. Example: last audio on page
        // 3 with totalPages 5 gives 4 <= 5, true; on page 5, 6 <= 5 is false. An empty list gives
        // false.
        AudioEntity audioEntity = audioAdapter.getLastAudio();
        return audioEntity != null && (audioEntity.pageIndex + 1 <= presenter.totalPages);
    }

    @Override
    public void onRefresh() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onRefresh", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        AudioEntity firstAudio = audioAdapter.getFirstAudio();
        // Pages count from 1. When there is no audio, or the first one is on page 1, there is
        // nothing earlier, so it toasts and stops the spinner. Otherwise, a first audio on page 3
        // loads page 2.
        if (firstAudio == null || firstAudio.pageIndex - 1 < 1) {
            ToastUtils.show(AppContextHolder.getInstance().context.getString(R.string.str_album_list_first_page));
            closeSwipeLoad();
            return;
        }
        presenter.loadPreviousPage(firstAudio.pageIndex - 1, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$6", "onSuccess", "V", "")) {
                    MagiRain.doElseIfBody();
                } else if (resumed) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    getAlbumDetailOk(presenter.albumResult);
                    smoothScrollToPosition(firstPosition + 20);
                    selectText.setText(presenter.getSelectorText());
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onLoadMore", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Checked again because the bottom-scroll path sets loading-more without consulting
        // hasMore. With nothing left, it toasts and stops the spinner.
        if (!hasMore()) {
            ToastUtils.show(AppContextHolder.getInstance().context.getString(R.string.str_album_list_no_more));
            closeSwipeLoad();
            return;
        }
        AudioEntity audioEntity = audioAdapter.getLastAudio();
        // Requests the page after the last audio's page; its callback re-renders only while
        // resumed.
        presenter.loadNextPage(audioEntity.pageIndex + 1, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$7", "onSuccess", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (!resumed)
                    return;
                getAlbumDetailOk(presenter.albumResult);
                selectText.setText(presenter.getSelectorText());
            }
        });
    }

    private void smoothScrollToPosition(int position) {
        if (MagiRain.interceptMethod(this, new Object[]{position}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "smothScrollToPosition", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            // 10 dp is converted to pixels and used as the top offset.
            layoutManager.scrollToPositionWithOffset(position, DensityUtil.dip2px(10.0F));
        }
    }

    private void closeSwipeLoad() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "closeSwipeLoad", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Stops both the refresh and load-more spinners; called after each album render and on
            // the paging early exits.
            swipeLoadLayout.setRefreshing(false);
            swipeLoadLayout.setLoadingMore(false);
        }
    }


    //更新订阅状态成功
    @Override
    public void updateSubscribeStateOk(boolean subscribed, boolean notify) {
        if (MagiRain.interceptMethod(this, new Object[]{subscribed, notify}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateSubscribeStateOk", "V", "ZZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Ignored unless resumed. Reports +1 or -1 as action 1 on the event hub, updates the count
        // and the button, and toasts only when notify is true; onEvent passes false.
        if (!resumed)
            return;
        BusinessHub.getInstance().getEventHub().onAction(1, subscribed ? 1 : -1);
        subscribeCountText.setText(presenter.subscribeText(subscribed));
        updateSubscribeState(subscribed);
        if (notify)
            ToastUtils.show(subscribed ? R.string.str_albumdetail_subscribe_ok : R.string.str_albumdetail_cancel_subscribe_ok);
    }

    //更新订阅状态失败
    @Override
    public void updateSubscribeStateFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "updateSubscribeStateFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else {
            // Shows the exception's message as the toast.
            ToastUtils.show(e.getMessage());
        }
    }

    @Override
    public void onSuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onLoginSuccess", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            //登录成功
            presenter.loadAudios(audioId, pageNumber, presenter.sortOrder);
        }
    }

    @Override
    public void onFailure() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onLoginFailure", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            //登录失败
            pendingAction = 0;
            pendingPayAfterLogin = false;
        }
    }

    @Override
    public void onPaySuccess() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onPaySuccess", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Switches the button to the bought look without reloading, then sends value 1 for event
        // hub actions 4 to 7.
        showPaySuccessView();
        BusinessHub.getInstance().getEventHub().onAction(4, 1);
        BusinessHub.getInstance().getEventHub().onAction(5, 1);
        BusinessHub.getInstance().getEventHub().onAction(6, 1);
        BusinessHub.getInstance().getEventHub().onAction(7, 1);
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Retry from the failure view: back to state 2, then the same load as at start-up.
        paddingView.setViewState(2);
        presenter.loadAudios(audioId, pageNumber, presenter.sortOrder);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroy();
        // Unbinding happens whenever a bind succeeded. The listener is removed before the
        // controller is dropped.
        if (playbackController != null) {
            // presenter.playerListener is read here, so the presenter is released only afterwards.
            playbackController.removeListener(presenter.playerListener);
            playbackController = null;
        }
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
        presenter.release();
        // These are the same six types registered in handleIntent.
        EventDispatcher.getInstance().unregistEvent(6, this);
        EventDispatcher.getInstance().unregistEvent(7, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(9, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    /**
     * 检查播放服务
     */
    protected void checkServiceAlive() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "checkServiceAlive", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (playbackController == null) {
            // serviceBound records a successful bind so onDestroy unbinds once. The controller
            // itself is assigned only later, in onServiceConnected.
            Intent playBackService = new Intent(this, PlaybackService.class);
            boolean success = bindService(playBackService, serviceConnection, BIND_AUTO_CREATE);
            if (success) serviceBound = true;
            Logger.i("bindservice:" + success);
        }
    }

    /**
     * 播放服务连接回调
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (MagiRain.interceptMethod(this, new Object[]{name, service}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$8", "onServiceConnected", "V", "Landroid/content/ComponentName;Landroid/os/IBinder;")) {
                MagiRain.doElseIfBody();
                return;
            }
            // Also starts the service, so it stays running after this activity unbinds.
            AppContextHolder.getInstance().context.startService(new Intent(AppContextHolder.getInstance().context, PlaybackService.class));
            // The binder is cast to PlaybackService.ServiceBinder, and the presenter's player
            // listener is attached when a presenter exists.
            playbackController = ((PlaybackService.ServiceBinder) service).getService();
            if (presenter != null)
                playbackController.addListener(presenter.playerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (MagiRain.interceptMethod(this, new Object[]{name}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$8", "onServiceDisconnected", "V", "Landroid/content/ComponentName;")) {
                MagiRain.doElseIfBody();
            } else {
                // Only logs. playbackController keeps its old reference, so checkServiceAlive does
                // not rebind.
                Logger.e(logTag, "onServiceDisconnected");
            }
        }
    };

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Any exception while handling an event is caught and printed, so a bad payload never
        // leaves this method.
        try {
            switch (event.getType()) {
                // Types 6, 7 and 1 carry an Integer sender hash. Events whose hash equals this
                // activity's hashCode are skipped, so the change isn't applied twice. Type 6 marks
                // the album subscribed without a toast.
                case 6:
                    if (event.getData() == null || StringUtils.isEmpty(new String[]{event.getData().toString()})) {
                        break;
                    }
                    if (!(event.getData() instanceof Integer))
                        break;
                    int subscribeSenderHash = Integer.parseInt(event.getData().toString());

                    if (subscribeSenderHash != this.hashCode())
                        updateSubscribeStateOk(true, false);

                    break;
                // Same as 6, but marks the album unsubscribed.
                case 7:
                    if (event.getData() == null || StringUtils.isEmpty(new String[]{event.getData().toString()})) {
                        break;
                    }
                    if (!(event.getData() instanceof Integer))
                        break;
                    int unsubscribeSenderHash = Integer.parseInt(event.getData().toString());

                    if (unsubscribeSenderHash != this.hashCode())
                        updateSubscribeStateOk(false, false);
                    break;
                case 8:
                    // Any non-null payload reloads through presenter.refresh.
                    if (event.getData() == null)
                        break;
                    presenter.refresh();
                    break;
                // Treated as a login reported by another sender: runs onSuccess to reload.
                case 1:
                    if (StringUtils.isEmpty(new String[]{event.getData().toString()})) {
                        break;
                    }
                    if (!(event.getData() instanceof Integer))
                        break;
                    int loginSenderHash = Integer.parseInt(event.getData().toString());

                    if (loginSenderHash != this.hashCode())
                        onSuccess();
                    break;
                case 9:
                    // Shows the pay-failed toast through ThreadUtils.runOnUi, so it is raised from
                    // the UI thread.
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$9", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                onPayFailed();
                            }
                        }
                    });
                    break;
                // An album download event updates one row's state on the UI thread. An audio event
                // refreshes only when its albumId matches this page's. A state event always
                // refreshes.
                case 10:
                    Object data = event.getData();
                    if (data instanceof AlbumDownloadEvent) {
                        final AlbumDownloadEvent albumEvent = (AlbumDownloadEvent) data;
                        ThreadUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity$10", "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    audioAdapter.updateDownloadState(albumEvent.audioId, albumEvent.state);
                                }
                            }
                        });
                    } else if (data instanceof AudioDownloadEvent) {
                        AudioDownloadEvent audioEvent = (AudioDownloadEvent) data;
                        if (albumId.equals(audioEvent.albumId))
                            presenter.refreshDownloadState();
                    } else if (data instanceof DownloadStateEvent) {
                        presenter.refreshDownloadState();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPayFailed() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onPayFailed", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            ToastUtils.show("支付失败，请重试");
        }
    }

    public void showPaySuccessView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "showPaySuccessView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Sets the bought look locally; albumResult is not reloaded here.
        ToastUtils.show("购买成功，可到我的购买中查看");
        subscribeButton.setText("已购买");
        subscribeButton.setBackgroundResource(R.drawable.ic_album_detail_subscribed);
        subscribeButton.setTextColor(AppContextHolder.getInstance().context.getResources().getColor(R.color.color_999999));
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, resultCode, data}, "calranex/business/album/detail/presentation/view/activity/AlbumDetailActivity", "onActivityResult", "V", "IILandroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // After the base handling, each result is passed to the Tencent SDK's
            // onActivityResultData with a null listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }
}

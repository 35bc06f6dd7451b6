/*
 * Shows the current play queue as a bottom dialog holding a paged audio list, a page selector, a
 * sort-order toggle and pull gestures that load the previous or next page. The PlayQueuePresenter
 * built in onCreate holds the queue state (playQueue, currentPage, sortOrder, currentAudioId).
 * User actions are forwarded to it, and it answers through the PlayQueueCallback methods, which
 * push new data into the adapter, rewrite the selector text and stop the swipe indicators. The
 * order of setup matters: onCreate builds the presenter, then onCreateView calls initView to build
 * the adapter from it, and the adapter listeners are attached only if that adapter exists. Event
 * registration and the playback service binding are acquired in onCreate and onResume and released
 * in onDestroyView.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.presenter.PlayQueueFormatter;
import calranex.business.mediaplay.play.presentation.presenter.PlayQueuePresenter;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.adapter.CurrentPlayListAdapter;
import calranex.business.mediaplay.play.presentation.view.callback.PlayQueueCallback;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import service.download.event.AlbumDownloadEvent;
import service.interfaces.ServiceTransfer;
import service.media.protocol.PlaybackController;
import service.media.service.PlaybackService;

import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.Logger;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class PlayQueueFragment extends AttachDialogFragment implements PlayQueueCallback,
        View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, EventHandler {

    private static final String TAG = PlayQueueFragment.class.getName();

    private LinearLayoutManager layoutManager;
    /**
     * Created in initView only when the presenter and its playQueue exist, so it stays null when
     * the fragment has no arguments.
     */
    public CurrentPlayListAdapter adapter;
    private TextView queueCountView;
    private TextView selectView;
    private TextView orderView;
    private CommonPaddingView paddingView;
    private RecyclerView recyclerView;

    /**
     * Set once the PlaybackService binder connects; while it is null, checkServiceAlive binds
     * again on each onResume.
     */
    private PlaybackController playbackController;
    private boolean bound;

    private SwipeToLoadLayout swipeLayout;
    private TextView closeView;
    private PlayQueuePresenter presenter;

    /**
     * Receives the PlaybackService binding that checkServiceAlive requests and keeps the
     * controller it exposes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //服务和Activity建立了连接后的回调
            AppContextHolder.getInstance().context.startService(new Intent(AppContextHolder.getInstance().context, PlaybackService.class));
            playbackController = ((PlaybackService.ServiceBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; playbackController keeps its old reference after a disconnect.
            Logger.e(TAG, "11");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it is called here rather than in
        // onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
        // Event types 10 and 14 are handled in onEvent and unregistered in onDestroyView; both
        // registrations must stay paired with those unregistrations.
        EventDispatcher.getInstance().registEvent(10, this);
        EventDispatcher.getInstance().registEvent(14, this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String collectionId = bundle.getString("extras_col_id");
            String audioId = getArguments().getString("extras_current_audio_id");
            // getInt falls back to page 1 when the key is absent, and to 0 for the sort order read
            // below, which selects the first order label.
            int pageIndex = getArguments().getInt("extras_current_pageIndex", 1);
            int sortOrder = getArguments().getInt("extras_sort_by");
            // The presenter shares the queue held by PlayManager and gets this fragment as its
            // callback; without arguments it stays null, which is why many callbacks check it.
            presenter = new PlayQueuePresenter(sortOrder,pageIndex,audioId,collectionId, PlayManager.getInstance().playQueueListEntity, this);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // The dialog takes 65% of the screen height at full width, for example 2000 px tall gives
        // 1300 px; it is set in onStart because the dialog window is ready by then.
        int screenHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.65);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(
                width, screenHeight);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Window features must be requested before the content view exists, so this runs before
        // inflation; gravity then pins the dialog to the bottom edge.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);
        View view = inflater.inflate(R.layout.fragment_play_queue, container);
        paddingView = (CommonPaddingView) view.findViewById(R.id.cpv_playingview);
        queueCountView = (TextView) view.findViewById(R.id.tv_play_queue_count);
        selectView = (TextView) view.findViewById(R.id.tv_play_queue_selecte);

        orderView = (TextView) view.findViewById(R.id.tv_play_queue_order);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout_play_queue);
        closeView = (TextView) view.findViewById(R.id.tv_play_queue_close);
        // initView must run before the adapter check below, because it is what creates the
        // adapter.
        initView();
        swipeLayout.setOnLoadMoreListener(PlayQueueFragment.this);
        swipeLayout.setOnRefreshListener(PlayQueueFragment.this);
        closeView.setOnClickListener(PlayQueueFragment.this);
        selectView.setOnClickListener(PlayQueueFragment.this);
        orderView.setOnClickListener(PlayQueueFragment.this);

        // Page-select, item-click and login listeners are wired only when initView could build an
        // adapter; otherwise the list has no adapter at all.
        if(adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.setOnPageSelectedListener(new CurrentPlayListAdapter.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int pageIndex) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_select_area_click");
                    // The page selector is closed and its arrow reset before the presenter loads
                    // the chosen page.
                    closeSelctor();
                    presenter.loadPage(getActivity(),pageIndex);
                }
            });
            adapter.setOnItemClick(new CurrentPlayListAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View v, int pos) {
                    ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_audio_item_click");
                    AudioEntity audio = adapter.getItem(pos);
                    // The cast assumes the host activity is a PlayActivity; playback is delegated
                    // to the presenter.
                    presenter.playAudio((PlayActivity) getActivity(),audio);
                }
            });
            adapter.setCurrentPlayListListener(new CurrentPlayListAdapter.CurrentPlayListListener() {
                @Override
                public void onLoginRequired() {
                    ((PlayActivity) getActivity()).startToLogin(4);
                }
            });
        }
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Work runs only when scrolling stops, so the selector text is not
                        // rewritten on every frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (!isAdded()) {
                                return;
                            }
                            // Despite the variable name, this reads the first visible row; its
                            // pageIndex decides which page the selector shows and marks as
                            // checked.
                            int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            if (adapter != null && adapter.getItem(lastVisibleItem) != null) {
                                int pageIndex = adapter.getItem(lastVisibleItem).pageIndex;
                                String selectString = getString(R.string.str_play_update_select,
                                        PlayQueueFormatter.format(pageIndex,presenter.playQueue.totalAudioNum));
                                selectView.setText(selectString);
                                adapter.setCheckedPage(pageIndex);
                            }
                            // When the list can no longer scroll down, this starts the load-more
                            // indicator, which leads SwipeToLoadLayout to call onLoadMore.
                            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                                swipeLayout.setLoadingMore(true);
                            }
                        }
                    }
                }
        );
        return view;
    }

    /**
     * Fills the header from the presenter's queue, builds the adapter for the current page and
     * sets up the sort-order label.
     */
    private void initView(){
        selectView.setVisibility(View.VISIBLE);
        if (presenter != null && presenter.playQueue != null) {
            int totalNum = presenter.playQueue.totalAudioNum;
            String selectString = getString(R.string.str_play_update_select,
                    PlayQueueFormatter.format(presenter.currentPage,totalNum));
            selectView.setText(selectString);
            queueCountView.setText(getString(R.string.str_play_queue_count, presenter.playQueue.totalAudioNum));
            // Copies the page count from the queue into the presenter before the adapter is given
            // totalPages.
            presenter.totalPages = presenter.playQueue.totalPageNum;
            adapter = new CurrentPlayListAdapter(getActivity(), presenter.playQueue, presenter.currentPage, presenter.totalPages,totalNum,presenter.currentAudioId);
        }

        // With a fixed order the toggle is hidden but keeps its space (INVISIBLE rather than
        // GONE); otherwise the first label shows for sortOrder 0 and the second for any other
        // value.
        if (PlayManager.getInstance().isOrderFixed()){
            orderView.setVisibility(View.INVISIBLE);
        }else{
            orderView.setVisibility(View.VISIBLE);
            orderView.setText(presenter == null || presenter.sortOrder == 0? "正序":"倒序");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkServiceAlive();
        // Looks up the current audio's index in PlayManager's list and scrolls there, treating
        // that index as the adapter position; nothing moves if the id is empty or not found.
        PlayQueueListEntity entity = PlayManager.getInstance().playQueueListEntity;
        if(presenter != null && !TextUtils.isEmpty(presenter.currentAudioId) && entity != null && entity.audios != null){
            for (int i = 0; i < entity.audios.size();i++){
                if(presenter.currentAudioId.equals(entity.audios.get(i).mAudioId)){
                    moveToPosition(layoutManager,recyclerView,i);
                    break;
                }
            }
        }
    }

    /**
     * Closes the adapter's page selector and updates the arrow icon to match.
     */
    private void closeSelctor(){
        if (adapter != null) {
            adapter.hidePageSelector();
        }
        updateSelectorIndicator();
    }

    protected void checkServiceAlive() {
        if (playbackController == null && getActivity() != null) {
            // Binds only while no controller is held. bound records whether bindService succeeded,
            // and onDestroyView unbinds only when it is true.
            bound = getActivity().bindService(new Intent(getActivity(), PlaybackService.class), connection,
                    getActivity().BIND_AUTO_CREATE);
            Logger.e(TAG, "bindservice:" + bound);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens only if bindService succeeded, and bound is then cleared so a later
        // call does not unbind twice.
        if (getActivity() != null && bound) {
            getActivity().unbindService(connection);
            bound = false;
        }
        EventDispatcher.getInstance().unregistEvent(10, this);
        EventDispatcher.getInstance().unregistEvent(14, this);
    }

    @Override
    public void onClick(View v) {
        // selectView is matched by reference, while the close and order views are matched by id.
        if (v == selectView) {
            ServiceTransfer.getInstance().getCtj().addAct("mediaplay_list_select_click");
            // Toggling the page selector and jumping to row 0 show the selector from the top of
            // the list.
            adapter.toggleShow();
            updateSelectorIndicator();
            recyclerView.scrollToPosition(0);
        } else if (v.getId() == R.id.tv_play_queue_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_play_queue_order){
            closeSelctor();
            // Sends the opposite order, 0 becoming 1 and any other value becoming 0; the result
            // arrives in onRefreshPlayListBySortSuccess or onRefreshPlayListBySortFail.
            presenter.changeSortOrder(getActivity(), presenter.sortOrder == 0? 1: 0);
        }
    }

    @Override
    public void onEvent(final Event event) {

        switch (event.getType()) {
            case 10:
                Object obj = event.getData();
                // Type 10 carries an AlbumDownloadEvent; the adapter update is posted through
                // ThreadUtils so the list is changed off the dispatching call.
                if (obj instanceof AlbumDownloadEvent) {
                    final AlbumDownloadEvent downloadEvent = (AlbumDownloadEvent) obj;
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.refreshDownloadStatus(downloadEvent.audioId, downloadEvent.state);
                            }
                        }
                    });

                }
                break;
            case 14:
                // Type 14 is expected to carry a String array; the cast throws if it carries
                // anything else, and a null payload is ignored.
                String[] loginOut = (String[]) event.getData();
                if(presenter != null && loginOut != null){
                    presenter.onDataChanged(loginOut);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Redraws the list from the presenter's current queue so it reflects the new login, then
     * continues the payment flow through presenter.pay.
     */
    public void onLoginSuccess() {

        if (presenter != null) {
            PlayQueueListEntity entity = presenter.playQueue;
            if(entity != null && adapter != null){
                adapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,entity.totalAudioNum,presenter.currentAudioId);
            }
            presenter.pay(getActivity());
        }
    }


    /**
     * Puts the row near the top with a 10 dp gap above it, not at the exact edge.
     */
    private void smothScrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, DensityUtil.dp2px(10.0F));
    }

    private void closeSwipeLoad() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }


    /**
     * Scrolls so the position ends up visible, or at the top when it is already on screen. With
     * rows 3 to 8 visible and position 5, child index 5 - 3 = 2 is read and the list scrolls by
     * that child's top, which brings row 5 to the top. Rows above or below the visible range use
     * scrollToPosition.
     */
    public void moveToPosition(LinearLayoutManager manager,RecyclerView mRecyclerView, int position) {
        Logger.log("moveToPosition ..: potion:"+position);
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Chooses the open or closed arrow from the adapter's selector state and shows it at the right
     * end of selectView.
     */
    private void updateSelectorIndicator() {
        boolean isOpen = adapter.isShowPageSelector();
        Resources resources = getResources();
        Drawable drawable =
                isOpen ? resources.getDrawable(R.drawable.ic_playview_queue_select_open) : resources
                        .getDrawable(R.drawable.ic_playview_queue_select_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onLoadMore() {
        // 下一页
        AudioEntity audio = adapter.getBottomItem();
        // The presenter answers through onDownLoadMoreSuccess or onDownLoadMoreFail.
        presenter.loadMore(audio);
    }

    @Override
    public void onRefresh() {
        // 上一页
        AudioEntity audio = adapter.getTopItem();
        // The presenter answers through onUpLoadMoreSuccess or onUpLoadLoadMoreFail.
        presenter.refresh(getActivity(),audio);
    }

    @Override
    public void onDownLoadMoreSuccess(boolean success, PlayQueueListEntity nextPage) {
        // Presenter callbacks can arrive after the dialog is dismissed; returning when not added
        // avoids touching views and resources that are no longer attached.
        if(!isAdded() ){
            return;
        }
        if (presenter != null && success) {
            // The adapter receives the whole returned entity along with the presenter's current
            // page, and the selector text is rebuilt from the new total.
            adapter.update(nextPage, nextPage.audios, presenter.currentPage, nextPage.totalPageNum,nextPage.totalAudioNum,presenter.currentAudioId);
            String selectString = getString(R.string.str_play_update_select,
                    PlayQueueFormatter.format(presenter.currentPage,nextPage.totalAudioNum));
            selectView.setText(selectString);
        }
        // Both the refresh and the load-more indicator are stopped whether or not the load
        // succeeded.
        closeSwipeLoad();
    }

    @Override
    public void onDownLoadMoreFail() {
        if(!isAdded() ){
            return;
        }
        closeSwipeLoad();

    }

    @Override
    public void onRefreshPlayListBySortSuccess(PlayQueueListEntity entity) {
        if(!isAdded() || presenter == null){
            return;
        }
        String selectString = getString(R.string.str_play_update_select,
                PlayQueueFormatter.format(presenter.currentPage,entity.totalAudioNum));
        selectView.setText(selectString);
        // The presenter already holds the new sortOrder here, so the label follows it the same way
        // initView does.
        orderView.setText(presenter.sortOrder == 0? "正序":"倒序");
        adapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,entity.totalAudioNum,presenter.currentAudioId);
        closeSwipeLoad();
    }

    @Override
    public void onRefreshPlayListBySortFail() {
        if(!isAdded() ){
            return;
        }
        closeSwipeLoad();
    }

    @Override
    public void onChapterPayRefreshFinish() {
        if(!isAdded() ){
            return;
        }
        if(adapter != null){
            // Rebinds every row so item state can change after a chapter payment finishes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPayDialog() {
        if(!isAdded() ){
            return;
        }
        // The presenter prepares its payment state before the dialog opens, so the positive button
        // can call pay directly.
        presenter.prepareForPay();
        // The dialog cannot be dismissed by back or outside touch, so one of its two buttons
        // closes it.
        DialogBuilder.create(getActivity())
                .setMessage("购买后即可收听全部音频节目")
                .setNegativeText("再看看").setPositiveText("立即购买").setCancelable(false).setCanceledOnTouchOutside(false)
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_item_pay_click");
                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_positive_click");
                presenter.pay(getActivity());
            }

            @Override
            public void onNegativeClick() {
                ServiceTransfer.getInstance().getCtj().addAct("payment_dialog_negative_click");
            }
        }).show();
    }

    @Override
    public void hiddenPlayQueue() {
        // Dismisses only while the fragment is added and visible and its activity is not
        // finishing.
        if(!isAdded() || getActivity() == null || getActivity().isFinishing() || !isVisible()){
            return;
        }
        // Dismissing with state loss allowed avoids the exception a plain dismiss throws after the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onUpLoadMoreSuccess(boolean success, PlayQueueListEntity nextPage) {

        if(!isAdded()){
            return;
        }
        if (success) {
            // The first visible row is read before the adapter update, so the scroll below is
            // measured from where the user was.
            int position = layoutManager.findFirstVisibleItemPosition();
            adapter.update(nextPage, nextPage.audios, presenter.currentPage, nextPage.totalPageNum,nextPage.totalAudioNum,presenter.currentAudioId);
            String selectString = getString(R.string.str_play_update_select,PlayQueueFormatter.format(presenter.currentPage,nextPage.totalAudioNum));
            selectView.setText(selectString);
            // Scrolls to that row plus 20 with the 10 dp offset, for example from row 4 to row 24.
            smothScrollToPosition(position + 20);
        }
        closeSwipeLoad();
    }

    @Override
    public void onUpLoadLoadMoreFail() {
        if(!isAdded() ){
            return;
        }
        closeSwipeLoad();
    }

    @Override
    public void onRefreshListSuccess(PlayQueueListEntity entity) {
        if(!isAdded() ){
            return;
        }
        // Unlike the sort callback, this path does not stop the swipe indicators on success.
        String selectString = getString(R.string.str_play_update_select,
                PlayQueueFormatter.format(presenter.currentPage,entity.totalAudioNum));
        selectView.setText(selectString);
        orderView.setText(presenter.sortOrder == 0? "正序":"倒序");
        adapter.update(entity, entity.audios, presenter.currentPage, entity.totalPageNum,entity.totalAudioNum,presenter.currentAudioId);
    }

    @Override
    public void onRefreshListFail() {
        if(!isAdded() ){
            return;
        }
        closeSwipeLoad();
    }

    /**
     * A two-method callback contract for a loaded queue and for a required login; this fragment
     * does not implement it.
     */
    public interface PlayQueueListener{
        void onPlayListLoaded(PlayQueueListEntity entity);

        void onLoginRequired();
    }
}

/*
 * Shows the signed-in user's purchased collections as a paged list and switches between that list
 * and an empty or loading view. initArguments builds the presenter and adapter, finds both swipe
 * layouts, wires the listeners, registers for six dispatcher events and starts the first load.
 * Every load asks the presenter for page mPage at mPageSize, and the presenter answers through
 * onPurchaseCollectionLoaded or onPurchaseCollectionLoadFailed, which end in refreshView. mPage is
 * shared by refresh, load-more, event and resume paths. The app bar state decides whether
 * pull-to-refresh or load-more is active.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.PurchasePresenter;
import calranex.business.usercenter.mylisten.presentation.view.ListConfig;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyPurchaseAdapter;
import calranex.business.usercenter.mylisten.presentation.view.callback.PurchaseCollectionCallback;
import calranex.business.usercenter.mylisten.presentation.view.callback.SpaceItemDecoration;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import business.interfaces.BusinessHub;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 我的已购
 */

public class MyPurchaseFragment extends BaseFragment implements PurchaseCollectionCallback,
                                                                MyPurchaseAdapter.OnSubScribeClickListener<PurchaseCollectionEntity.DataEntity.ListEntity>,
                                                                CommonPaddingView.PaddingViewListener,
                                                                OnItemLongClickListener<PurchaseCollectionEntity.DataEntity.ListEntity>,
                                                                EventHandler
{

    /**
     * Built in initArguments with this fragment as its callback, so results come back to the two
     * load callbacks below.
     */
    private PurchasePresenter mPresenter;
    /**
     * Swipe layout that wraps the list; refreshView keeps it visible only while the adapter has
     * items.
     */
    private SwipeToLoadLayout mContentView;
    /**
     * Swipe layout that holds the padding view; it is shown for loading and for an empty list, and
     * has its own pull-to-refresh so an empty screen can still reload.
     */
    private SwipeToLoadLayout mEmptyView;
    private MyPurchaseAdapter mAdapter;
    private CommonPaddingView mPaddingView;
    private RecyclerView mRecyclerView;

    /**
     * One-based page requested next; every reload sets it back to 1 and load-more raises it.
     */
    private int mPage = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int mPageSize = 20;
    /**
     * Set to the first visible row in onPause and set back to -1 whenever refreshView runs.
     */
    private int mLastViewPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mysubscribe;
    }

    @Override
    protected void initArguments(Bundle paramBundle) {
        // The presenter must exist before reloadData runs at the end of this method.
        mPresenter  = new PurchasePresenter(this, ListConfig.providePurchaseRepository(),ListConfig.provideScheduler());
        mAdapter = new MyPurchaseAdapter(getContext());

        mContentView =  (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayoutContent);
        // The starting state matches an expanded app bar: refresh on, load-more off, until
        // onAppbarStateChanged changes it.
        mContentView.setRefreshEnabled(true);
        mContentView.setLoadMoreEnabled(false);

        mEmptyView = (SwipeToLoadLayout)  rootView.findViewById(R.id.swipeToLoadLayoutEmpty);
        mPaddingView = (CommonPaddingView) mEmptyView.findViewById(R.id.swipe_target);

        mRecyclerView = (RecyclerView)  rootView.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        mRecyclerView.setAdapter(mAdapter);

        // Each id registered here is also unregistered in onDestroyView; any new id must be added
        // to both places and handled in onEvent.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(8, this);
        EventDispatcher.getInstance().registEvent(13, this);
        EventDispatcher.getInstance().registEvent(14, this);

        // 自动清除过期的播放记录
        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();

        // Listeners are attached before the first load so the result finds the adapter callbacks
        // already set.
        initListener();
        reloadData();
    }

    /**
     * Starts over from page 1 and shows the loading state first. When the throttle check, keyed on
     * this class's simple name with a 1000 window, reports true, nothing is requested and the
     * loading state is not shown.
     */
    private void reloadData(){
        if (ClickUtils.isFastDoubleClick(1000,getClass().getSimpleName())){
            return;
        }
        showLoading();
        mPage = 1;
        mPresenter.loadPurchaseList(mPage, mPageSize);
    }

    private void initListener(){
        mAdapter.setOnSubScribeClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        // When scrolling stops, image requests are resumed on the application context.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resumeRequests(AppContextHolder.getInstance().context);

                }
            }
        });

        // Load-more asks for the following page, for example page 2 becomes 3; a failed load puts
        // the number back.
        mContentView.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                mPage++;
                mPresenter.loadPurchaseList(mPage, mPageSize);
            }
        });

        // Both refresh listeners reload page 1 directly, skipping the throttle and the loading
        // state that reloadData adds.
        mContentView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                mPage = 1;
                mPresenter.loadPurchaseList(mPage, mPageSize);
            }
        });
        mEmptyView.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                mPage = 1;
                mPresenter.loadPurchaseList(mPage, mPageSize);
            }
        });


    }

    /**
     * Picks which layout is shown from the adapter's item count alone, so it must run after the
     * adapter data has been updated.
     */
    private void refreshView()
    {
        mLastViewPosition =  -1;
        if (mAdapter.getItemCount() == 0) {
            if (mContentView.getVisibility() != View.GONE){
                mContentView.setVisibility(View.GONE);
            }
            if (mEmptyView.getVisibility() != View.VISIBLE){
                mEmptyView.setVisibility(View.VISIBLE);
            }

            // With no items the padding view gets the not-purchased text and the go-find button;
            // onNewStyleBtnClicked later recognises that button by this same text.
            mPaddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.has_not_purchase)).setBtnText(getString(R.string.go_find))
                    .setViewState(5);
        } else {
            if (mContentView.getVisibility() != View.VISIBLE){
                mContentView.setVisibility(View.VISIBLE);
            }
            if (mEmptyView.getVisibility() != View.GONE){
                mEmptyView.setVisibility(View.GONE);
            }

            mPaddingView.setViewState(3);
        }
    }


    /** 加载中 */
    private void showLoading(){
        // Only the empty layout is made visible here; the content layout is not hidden until
        // refreshView runs after the load.
        mEmptyView.setVisibility(View.VISIBLE);
        mPaddingView.setViewState(2);
    }

    /**
     * Collapsed app bar: refresh is stopped and disabled on both layouts and load-more is enabled.
     * Expanded: the reverse. Other states change nothing. The null check covers calls that arrive
     * before initArguments has found the views.
     */
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state){
        if (mContentView == null || mEmptyView == null){
            return;
        }
        if (state == AppBarStateChangeListener.State.COLLAPSED){
            mContentView.setRefreshing(false);
            mContentView.setRefreshEnabled(false);
            mEmptyView.setRefreshEnabled(false);

            mContentView.setLoadMoreEnabled(true);
        } else if (state == AppBarStateChangeListener.State.EXPANDED){
            mContentView.setRefreshing(false);
            mContentView.setRefreshEnabled(true);
            mEmptyView.setRefreshEnabled(true);

            mContentView.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onPurchaseCollectionLoaded(List<PurchaseCollectionEntity.DataEntity.ListEntity> listEntities) {

        // 如果当时的请求是上一次的请求,且主界面已经退出,则不做处理.
        if(visible){

            mContentView.setRefreshing(false);
            mContentView.setLoadingMore(false);
            mEmptyView.setRefreshing(false);
            // A null list leaves the adapter as it was, but refreshView still runs to pick the
            // layout.
            if (listEntities != null){
                // Page 1 replaces the old rows; later pages are appended after them.
                if (mPage == 1){
                    mAdapter.clearData();
                }
                mAdapter.addData(listEntities);
                // The no-more-data toast shows only when a later page comes back empty while rows
                // already exist and the network is available; an empty first page shows the empty
                // layout instead.
                if (listEntities.size()<1 && mAdapter.getItemCount()>0 && NetworkUtils.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
            }
            refreshView();
        }
    }

    @Override
    public void onPurchaseCollectionLoadFailed(Exception e) {
        // Undoes the load-more increment so the same page is asked for again: a failed page 3
        // leaves mPage at 2 and the next load-more requests 3. A failed page 1 stays at 1.
        if (mPage > 1){
            mPage -= 1;
        }
        mContentView.setRefreshing(false);
        mContentView.setLoadingMore(false);
        mEmptyView.setRefreshing(false);
        // With existing rows the list stays visible after a failure; with none the empty state is
        // shown.
        refreshView();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(8, this);
        EventDispatcher.getInstance().unregistEvent(13, this);
        EventDispatcher.getInstance().unregistEvent(14, this);

    }

    @Override
    public void onDisableNetViewClicked(View view) {
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        // The action is chosen by comparing the button's current text with the go-find and
        // go-login strings; any other text does nothing.
        if (view instanceof TextView){
            String btnTxt = ((TextView)view).getText().toString();
            if (getString(R.string.go_find).equals(btnTxt)){
                // Opens the root page on its discovery tab and records a click event.
                ARouter.getInstance().build("/root/page")
                        .withString("tab", "discovery")
                        .withBoolean("is_from_splash", true)
                        .navigation(getActivity());
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_gofind_click");
            }else if (getString(R.string.go_login).equals(btnTxt)){
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_login_click");
                PassportManager.getInstance().login(null);
            }
        }
    }

    @Override
    public void onCoverClick(int adapterPosition, PurchaseCollectionEntity.DataEntity.ListEntity track, View view){
        // Records the click, then opens the player in normal mode for this entry's collection id
        // with sourceType 5.
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_cover_click");
        ARouter.getInstance().build("/player/page")
                .withString("mode", "normal")
                .withString("albumId",track.mCollectionId)
                .withInt("sourceType", 5)
                .navigation(getActivity());
    }

    @Override
    public void onAlbumTitleCLick(int adapterPosition, PurchaseCollectionEntity.DataEntity.ListEntity albumInfo, View view){
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_title_click");
        // Opens the album page for the entry's collection id.
        ARouter.getInstance().build("/album/page")
                .withString("albumId",albumInfo.mCollectionId)
                .navigation(getActivity());
    }

    @Override
    public boolean onClickItemLongClick(int adapterPosition, PurchaseCollectionEntity.DataEntity.ListEntity albumInfo, View view){
        return true;
    }

    @Override
    public void onEvent(Event event) {
        // Ids 1, 8 and 14 go through reloadData with its throttle and loading state; ids 2 and 13
        // request page 1 quietly, keeping the current view until the result arrives.
        switch (event.getType()){
            case 1:
                reloadData();
                break;
            case 2:
                mPage = 1;
                mPresenter.loadPurchaseList(mPage, mPageSize);
                break;
            case 5:
                // 网络恢复时，若当前显示断网页则重新加载
                if (event.getData() != null){
                    // The event data is cast to int, so it must carry an Integer. A reload happens
                    // only when the padding view is in state 1 and the value is not 0.
                    int currentNetwork = (int) event.getData();
                    boolean isNetWorkBreak = mPaddingView.getCurrentState() == 1;
                    if (isNetWorkBreak  && currentNetwork != 0){
                        reloadData();
                    }
                }
                break;
            case 8:
            case 14:
                reloadData();
                break;
            case 13:
                mPage = 1;
                mPresenter.loadPurchaseList(mPage, mPageSize);
                break;
            default:
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each pending action, 1 and 4, is cleared before reloading so it is handled once; a
        // second reload in the same resume may be dropped by the reloadData throttle.
        if (BusinessHub.getInstance().getActionManager().getActionState(1)!=0){
            BusinessHub.getInstance().getActionManager().delAction(1);
            reloadData();
        }
        if (BusinessHub.getInstance().getActionManager().getActionState(4)!=0){
            BusinessHub.getInstance().getActionManager().delAction(4);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast needs the LinearLayoutManager set in initArguments.
        mLastViewPosition = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.d("onPause ..: lastViewPosition:" + mLastViewPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // A view event is recorded only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylisten_my_order_view");
        }
    }
}

/*
 * Shows the signed-in user's liked audio items in a paged RecyclerView with pull-to-refresh and
 * load-more, and swaps between a content layout and an empty-state layout. Reloads, refreshes and
 * load-more all call presenter.loadMyLikeList(page, pageSize), and the presenter answers through
 * onLoadMyLikeList or onLoadMyLikeListFailed, which stop the spinners, update the adapter and call
 * refreshView to pick the visible layout. The page field is shared state: it is reset to 1 on
 * reload or refresh, raised on load-more and stepped back on failure. Dispatcher events and
 * pending action states checked in onResume also trigger reloads, and tapping an item opens the
 * player route through ARouter.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MyLikePresenter;
import calranex.business.usercenter.mylisten.presentation.view.MyListenProvider;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyLikeAdapter;
import calranex.business.usercenter.mylisten.presentation.view.contract.MyLikeView;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import business.interfaces.BusinessHub;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemClickListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 描述：我的喜欢
 */
public class MyLikeFragment extends BaseFragment implements MyLikeView, CommonPaddingView.PaddingViewListener,
        OnItemClickListener<PlayHistoryEntity.DataEntity.ListEntity>, OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity>, EventHandler{

    /**
     * Does the loading; its results come back through the MyLikeView callbacks below.
     */
    private MyLikePresenter presenter;
    private MyLikeAdapter adapter;
    /**
     * contentLayout wraps the list and emptyLayout wraps the padding view; refreshView keeps
     * exactly one of them visible.
     */
    private SwipeToLoadLayout contentLayout, emptyLayout;
    private CommonPaddingView paddingView;
    private RecyclerView recyclerView;
    /**
     * page is 1-based and sent with pageSize 20 on every request; lastViewPosition holds the first
     * visible row recorded in onPause and goes back to -1 in refreshView.
     */
    private int page = 1, pageSize = 20, lastViewPosition = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mylike;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        presenter = new MyLikePresenter(this, MyListenProvider.provideMyLikeRepository(), MyListenProvider.provideMyLikeScheduler());
        adapter = new MyLikeAdapter();
        contentLayout = rootView.findViewById(R.id.swipeToLoadLayoutContent);
        contentLayout.setRefreshEnabled(true);
        // Load-more starts disabled and refresh enabled; onAppbarStateChanged flips both when the
        // app bar collapses or expands.
        contentLayout.setLoadMoreEnabled(false);
        emptyLayout = rootView.findViewById(R.id.swipeToLoadLayoutEmpty);
        // Both views use the id swipe_target: paddingView is searched inside emptyLayout only,
        // while recyclerView is searched from rootView.
        paddingView = emptyLayout.findViewById(R.id.swipe_target);
        recyclerView =  rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Types 1, 2 and 5 are handled in onEvent and unregistered in onDestroyView, so the two
        // lists must stay in step.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();
        initListener();
        // Without a login no request is made; refreshView then finds an empty adapter and shows
        // the empty state.
        if(PassportManager.getInstance().isLogin()){
            reloadData();
        }else{
            refreshView();
        }
    }

    private void reloadData(){
        // If ClickUtils reports a fast repeat for this class's key within the 1000 interval, the
        // reload is skipped entirely, including the loading state.
        if(ClickUtils.isFastClick(1000, getClass().getSimpleName())){
            return;
        }
        showLoading();
        // Resetting to page 1 makes onLoadMyLikeList clear the old rows before adding the new
        // ones.
        page = 1;
        presenter.loadMyLikeList(page, pageSize);
    }

    private void initListener(){
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically with direction 1 returning false means the list cannot move
                // further down, so an idle list at its bottom is put into the loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {//最后一个条目可见
                    contentLayout.setLoadingMore(true);
                }
            }
        });
        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, onLoadMyLikeListFailed
                // steps it back, so a failed page 3 leaves page 2 and the next load-more asks for
                // page 3 again.
                page += 1;
                presenter.loadMyLikeList(page, pageSize);
            }
        });
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadMyLikeList(page, pageSize);
            }
        });
        // The empty layout also restarts from page 1, so an empty screen can be pulled to retry.
        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadMyLikeList(page, pageSize);
            }
        });
    }

    /**
     * Chooses the layout from the adapter's item count, not from the last response, and changes
     * visibility only when it differs.
     */
    private void refreshView(){
        lastViewPosition = -1;
        if(adapter.getItemCount() == 0){
            if(contentLayout.getVisibility() != View.GONE){
                contentLayout.setVisibility(View.GONE);
            }
            if(emptyLayout.getVisibility() != View.VISIBLE){
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // The fragment is set as padding listener so that onDisableNetViewClicked can reload
            // from the empty view.
            paddingView.setPaddingViewListener(this)
                    .setEmptyText(getString(R.string.has_not_like_content))
                    .setEmptyImage(R.drawable.like_empty_ic)
                    .setViewState(4);
        }else{
            if(contentLayout.getVisibility() != View.VISIBLE){
                contentLayout.setVisibility(View.VISIBLE);
            }
            if(emptyLayout.getVisibility() != View.GONE){
                emptyLayout.setVisibility(View.GONE);
            }
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {

    }

    /**描述：显示缓冲*/
    private void showLoading(){
        // Shows the empty layout in state 2 without hiding contentLayout; refreshView sets the
        // final visibility once a result or failure arrives.
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    @Override
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        // The app bar callback may come before initArguments has found the layouts.
        if(contentLayout == null || emptyLayout == null){
            return;
        }
        // Any state other than COLLAPSED or EXPANDED leaves the current settings unchanged.
        if(state == AppBarStateChangeListener.State.COLLAPSED){
            contentLayout.setRefreshEnabled(false);
            emptyLayout.setRefreshEnabled(false);
            contentLayout.setLoadMoreEnabled(true);
        }else if(state == AppBarStateChangeListener.State.EXPANDED){
            contentLayout.setRefreshEnabled(true);
            emptyLayout.setRefreshEnabled(true);
            contentLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onLoadMyLikeList(List<PlayHistoryEntity.DataEntity.ListEntity> dataList) {
        // When the inherited visible flag is false the response is ignored completely: spinners,
        // adapter and layouts stay as they were.
        if(visible){
            contentLayout.setRefreshing(false);
            contentLayout.setLoadingMore(false);
            emptyLayout.setRefreshing(false);
            if(dataList != null){
                Logger.d("onLoadPlayHistory ..: " + dataList.size());
                // Page 1 replaces the rows and later pages append, so 20 rows from page 1 followed
                // by 5 from page 2 give 25.
                if(page == 1){
                    adapter.clearData();
                }
                adapter.addData(dataList);
                // The toast appears only when a later page comes back empty while rows already
                // exist and the network is up; an empty page 1 clears the adapter first, so it
                // gets the empty view instead.
                if(dataList.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            refreshView();
        }
    }

    @Override
    public void onLoadMyLikeListFailed(Exception e) {
        // The page never drops below 1.
        if(page > 1){
            page -= 1;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        refreshView();
    }

    @Override
    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity data, View parentView) {
        // Returning true consumes the long press without any further action.
        return true;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()){
            case 1:
                reloadData();
                break;
            case 2:
                // The list is emptied locally with no request, and refreshView then shows the
                // empty state.
                adapter.clearData();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            case 5:
                if(event.getData() != null){
                    // The event data is cast to Integer; a reload happens only while the padding
                    // view is in state 1 and the result is nonzero.
                    int result = (Integer) event.getData();
                    if(paddingView.getCurrentState() == 1 && result != 0){
                        reloadData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is only tracked when the fragment is the one shown; setUserVisibleHint covers
        // it becoming visible later.
        if(getUserVisibleHint()){
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_view");
        }
        // A pending action 2 is cleared and causes a reload; otherwise existing rows are just
        // rebound.
        if(BusinessHub.getInstance().getActionManager().getActionState(2) != 0){
            BusinessHub.getInstance().getActionManager().delAction(2);
            reloadData();
        } else if(adapter != null && adapter.getItemCount() > 0){
            adapter.notifyDataSetChanged();
        }
        // Action 5 is checked on its own, so when both actions are pending reloadData is called
        // twice in a row.
        if(BusinessHub.getInstance().getActionManager().getActionState(5) != 0){
            BusinessHub.getInstance().getActionManager().delAction(5);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast relies on the LinearLayoutManager set in initArguments.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.d("onPause ..: lastViewPosition:" + lastViewPosition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_view");
        }
    }

    public void moveToPosition(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int position) {
        Logger.d("moveToPosition ..: potion:" + position);
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        // A position at or above the first visible row, or below the last visible one, is brought
        // on screen with scrollToPosition.
        if (position <= firstItem ){
            recyclerView.scrollToPosition(position);
        }else if ( position <= lastItem ){
            // The child index is relative to the first visible row. For example, first visible 10
            // and position = 13 gives child 3, and scrolling by its top brings it to the top.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else{
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onChildItemClick(int position, PlayHistoryEntity.DataEntity.ListEntity data, View parentView) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_audio_click");
        // Opens the player in normal mode with the tapped item's audio and collection ids and
        // sourceType 6, after recording the click.
        ARouter.getInstance().build("/player/page").withString("mode", "normal")
                .withString("audioId", data.mAudioId)
                .withString("albumId", data.mCollectionId)
                .withInt("sourceType", 6).navigation(getActivity());
    }
}

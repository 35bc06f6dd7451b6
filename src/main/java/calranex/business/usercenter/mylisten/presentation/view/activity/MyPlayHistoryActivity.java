/*
 * Displays the play history as a list whose pages come from PlayHistoryPresenter through
 * onLoadPlayHistory or onLoadPlayHistoryFailed. Two SwipeToLoadLayout containers share the screen:
 * one holds the RecyclerView, and the other holds a CommonPaddingView for the loading and empty
 * states. refreshView picks which of the two is visible. loadingCount rises when a load starts and
 * falls when it ends, so the layouts switch only after the last outstanding load. Reloads are
 * started by pull-to-refresh, onResume, dispatched events and the padding view, and the first
 * visible row saved on pause is scrolled back to after the next successful load.
 */
package calranex.business.usercenter.mylisten.presentation.view.activity;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.PlayHistoryPresenter;
import calranex.business.usercenter.mylisten.presentation.view.ListConfig;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyPlayHistoryAdapter;
import calranex.business.usercenter.mylisten.presentation.view.controller.PlayerController;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryPagingCallback;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import business.interfaces.BusinessHub;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Description : 我的播放记录模块
 */
@Route(path = "/userCenter/history")
public class MyPlayHistoryActivity extends BaseFragmentActivity implements PlayHistoryPagingCallback, MyPlayHistoryAdapter.OnHistoryClickListener,
        View.OnClickListener, CommonPaddingView.PaddingViewListener, OnItemLongClickListener, EventHandler {
    private SwipeToLoadLayout swipeContentLayout;
    private SwipeToLoadLayout swipeEmptyLayout;
    private RecyclerView recyclerView;
    private MyPlayHistoryAdapter adapter;
    private PlayHistoryPresenter presenter;
    private CommonPaddingView paddingView;
    private CustomHeaderView headerView;
    // 尚未结束的加载次数
    private int loadingCount;
    /**
     * Every request in this class resets this to 1 first, and a value of 1 makes onLoadPlayHistory
     * clear the adapter before it adds the page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds the first visible row saved in onPause, or -1 when there is nothing to restore;
     * refreshView resets it after each completed load, so the scroll is restored at most once.
     */
    private int lastViewPosition = -1;
    /**
     * These Object-typed listener overloads cast data to ListEntity and hand it to the typed
     * overloads further down; data of any other type throws ClassCastException.
     */
    @Override
    public boolean onClickItemLongClick(int position, Object data, View anchor) {
        return onClickItemLongClick(position, (PlayHistoryEntity.DataEntity.ListEntity)data, anchor);
    }

    @Override
    public void onAlbumTitleCLick(int position, Object data, View anchor) {
        onAlbumTitleCLick(position, (PlayHistoryEntity.DataEntity.ListEntity)data, anchor);
    }

    @Override
    public void onCoverClick(int position, Object data, View anchor) {
        onCoverClick(position, (PlayHistoryEntity.DataEntity.ListEntity)data, anchor);
    }

    @Override
    public Object getLayout() {
        return R.layout.activity_myplayhistory;
    }

    @Override
    public void handleIntent(Intent intent) {
        presenter = new PlayHistoryPresenter(this, ListConfig.providePlayHistoryUseCase(), ListConfig.provideDeleteHistoryUseCase(),ListConfig.provideUseCaseHandler());
        adapter = new MyPlayHistoryAdapter(this);
        headerView = (CustomHeaderView) findViewById(R.id.chv_myplayhistory_header);
        headerView.backView.setOnClickListener(this);
        headerView.titleView.setText("\u6700\u8fd1\u64ad\u653e");
        swipeContentLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        swipeEmptyLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutEmpty);
        // Both swipe layouts contain a child with the id swipe_target, so the padding view is
        // looked up inside swipeEmptyLayout rather than from the activity root.
        paddingView = (CommonPaddingView) swipeEmptyLayout.findViewById(R.id.swipe_target);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Resumes image loading requests once scrolling settles to idle; other scroll states leave
        // them as they are.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resumeRequests(AppContextHolder.getInstance().context);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The registrations for types 1, 2 and 5 are matched by the unregistrations in onDestroy
        // and are dispatched by onEvent.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5,this);
        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();
        // This runs last because it attaches listeners to the adapter and to both swipe layouts
        // created above.
        initListener();
    }

    private void reloadData() {
        // Returns before showLoading when ClickUtils.isFastClick(1000, class name) is true, so the
        // counter increment and the request are skipped together and loadingCount stays balanced.
        if (ClickUtils.isFastClick(1000, getClass().getSimpleName())) {
            return;
        }
        // The matching decrement happens in refreshView or in the not-resumed branch of
        // onLoadPlayHistory.
        showLoading();
        pageIndex = 1;
        presenter.loadPlayHistory(pageIndex, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == headerView.backView) {
            finish();
        }
    }

    private void initListener() {
        adapter.setOnHistoryClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // A pull-to-refresh on either layout counts as a load in progress but does not call
        // showLoading.
        swipeContentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingCount++;
                pageIndex = 1;
                presenter.loadPlayHistory(pageIndex, pageSize);
            }
        });
        swipeEmptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingCount++;
                pageIndex = 1;
                presenter.loadPlayHistory(pageIndex, pageSize);
            }
        });
    }

    /**
     * Each finished load lowers the counter, and the layout changes only when it reaches zero or
     * below; for example, two loads in flight give a count of 2, the first result brings it to 1
     * and returns, and the second brings it to 0 and switches the layouts.
     */
    private void refreshView() {
        lastViewPosition = -1;
        loadingCount--;
        if (loadingCount > 0) {
            return;
        }

        // An empty adapter shows the empty layout with the no-history text and image; otherwise
        // the list layout is shown and the padding view moves to state 3.
        if (adapter.getItemCount() == 0) {
            if (swipeContentLayout.getVisibility() != View.GONE) {
                swipeContentLayout.setVisibility(View.GONE);
            }
            if (swipeEmptyLayout.getVisibility() != View.VISIBLE) {
                swipeEmptyLayout.setVisibility(View.VISIBLE);
            }
            paddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.has_not_play_history)).setEmptyImage(R.drawable.play_history).setViewState(4);
        } else {
            if (swipeContentLayout.getVisibility() != View.VISIBLE) {
                swipeContentLayout.setVisibility(View.VISIBLE);
            }
            if (swipeEmptyLayout.getVisibility() != View.GONE) {
                swipeEmptyLayout.setVisibility(View.GONE);
            }
            paddingView.setViewState(3);
        }
    }

    private void showLoading() {
        loadingCount++;
        // Only the empty layout is forced visible here, and the padding view shows state 2 while
        // the list layout keeps its current visibility.
        swipeEmptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    @Override
    public void onLoadPlayHistory(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        // Results that arrive while not resumed are dropped: the adapter is not updated, but
        // loadingCount is still decremented.
        if (resumed) {
            swipeContentLayout.setRefreshing(false);
            swipeContentLayout.setLoadingMore(false);
            swipeEmptyLayout.setRefreshing(false);
            if (list != null) {
                Logger.log("onLoadPlayHistory ..: " + list.size());
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.addData(list);
                // The toast appears only for an empty page when rows are still present and the
                // network is available; after a page-1 clear the adapter is empty, so no toast is
                // shown.
                if(list.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(this)){
                    Toast.makeText(this,"\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86",Toast.LENGTH_SHORT).show();
                }
            }
            // Scrolls back to the row saved in onPause, but only when that index still exists in
            // the reloaded list.
            if(lastViewPosition != -1){
                if(lastViewPosition < adapter.getItemCount()) {
                    moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, lastViewPosition);
                }
            }
            refreshView();
        } else {
            loadingCount--;
        }

    }

    @Override
    public void onLoadPlayHistoryFailed(Exception e) {
        // Stops every refresh indicator, and refreshView then chooses the layout from the rows
        // already in the adapter, which stay in place after a failure.
        swipeContentLayout.setRefreshing(false);
        swipeContentLayout.setLoadingMore(false);
        swipeEmptyLayout.setRefreshing(false);
        refreshView();
    }

    @Override
    public void refreshPlayHistory(int delay) {
        // The loading state appears at once, while the request runs after delay milliseconds on
        // ThreadUtils; pageIndex is set inside the runnable so it holds at the moment the request
        // is sent.
        showLoading();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                presenter.loadPlayHistory(pageIndex, pageSize);
            }
        }, delay);
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5,this);
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {

    }

    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity entity, View anchor) {
        CustomBaseDialog dialog = new CustomBaseDialog(this);
        dialog.setMessage(getString(R.string.need_del_record)).setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                // The row is removed locally straight after the delete request is sent, without
                // waiting for its result, and refreshView is called so the empty layout can appear
                // when the last row goes.
                presenter.deletePlayHistory(entity.mAudioId, entity.mCollectionId);
                adapter.removeItem(position);
                if (adapter.getItemCount() == 0) {
                    refreshView();
                }
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_del");
            }

            @Override
            public void onNegativeClick() {

            }
        }).show();
        // Returns true whether or not the dialog is confirmed.
        return true;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            // Clears the list, updates PlayerController and then reloads through the throttled
            // reloadData.
            case 1:
                adapter.clear();
                adapter.notifyDataSetChanged();
                PlayerController.getInstance().update(true, this);
                reloadData();
                break;
            // Clears the list and calls refreshView so that the empty layout can be shown without
            // a reload.
            case 2:
                adapter.clear();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            // The event data is cast to Integer, and a reload happens only when the padding view
            // is in state 1 and the value is nonzero.
            case 5:
                if(event.getData() != null) {
                    int type = (Integer)event.getData();
                    if (paddingView.getCurrentState() == 1
                            && type != 0) {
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
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_view");
        // Logged-out users always reload; logged-in users reload when pending action 3 is set,
        // which is cleared first, or when the list is empty.
        if (!PassportManager.getInstance().isLogin()) {
            reloadData();
        } else if(BusinessHub.getInstance().getActionManager().getActionState(3) != 0){
            BusinessHub.getInstance().getActionManager().delAction(3);
            reloadData();
        }else if(adapter.getItemCount() < 1){
            reloadData();
        }

        // Pending action 6 is checked on its own, so it can ask for a second reload in the same
        // resume, which reloadData's throttle may skip.
        if(BusinessHub.getInstance().getActionManager().getActionState(6)!=0) {
            BusinessHub.getInstance().getActionManager().delAction(6);
            reloadData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row so that the next onLoadPlayHistory can scroll back to it.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.log("onPause ..: lastViewPosition:"+lastViewPosition);
    }

    /**
     * A target at or above the first visible row, or below the last, is brought into view with
     * scrollToPosition; a target already on screen is aligned to the top by scrolling its child's
     * top offset, for example first=5, last=12, position=8 uses child index 3.
     */
    public void moveToPosition(LinearLayoutManager layout, RecyclerView recyclerView, int position) {
        Logger.log("moveToPosition ..: potion:"+position);
        int firstItem = layout.findFirstVisibleItemPosition();
        int lastItem = layout.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public void onCoverClick(int position, PlayHistoryEntity.DataEntity.ListEntity entity, View anchor) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        // Opens the player route in normal mode with the entry's audio and album ids and a
        // sourceType of 3.
        ARouter.getInstance().build("/player/page")
                .withString("mode", "normal")
                .withString("audioId", entity.mAudioId)
                .withString("albumId", entity.mCollectionId)
                .withInt("sourceType", 3)
                .navigation(this);
    }

    public void onAlbumTitleCLick(int position, PlayHistoryEntity.DataEntity.ListEntity entity, View anchor) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        // Opens the album route with the same audio and album ids, without a mode or sourceType.
        ARouter.getInstance().build("/album/page")
                .withString("audioId", entity.mAudioId)
                .withString("albumId", entity.mCollectionId)
                .navigation(this);
    }
}

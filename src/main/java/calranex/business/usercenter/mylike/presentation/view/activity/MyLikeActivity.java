/*
 * Shows the signed-in user's liked audio items as a paged list that supports pull-to-refresh and
 * load-more. Every load goes through the presenter with the activity's own pageIndex and pageSize,
 * and results come back through the play-history callbacks. Those callbacks stop the spinners,
 * fill the adapter and call refreshView to switch between the list layout and the empty layout.
 * Global events and pending action states recorded elsewhere can also force a reload or clear the
 * list. Event registration happens in handleIntent and is undone in onDestroy.
 */
package calranex.business.usercenter.mylike.presentation.view.activity;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylike.presentation.presenter.MyLikePresenter;
import calranex.business.usercenter.mylike.presentation.view.MyLikeConfig;
import calranex.business.usercenter.mylike.presentation.view.adapter.MyLikeAdapter;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryCallback;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import business.interfaces.BusinessHub;
import service.download.event.AlbumDownloadEvent;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.listener.OnItemClickListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 我的喜欢
 */
@Route(path = "/userCenter/myLike")
public class MyLikeActivity extends BaseFragmentActivity implements PlayHistoryCallback,
        CommonPaddingView.PaddingViewListener, OnItemClickListener, OnItemLongClickListener, EventHandler {
    private static String TAG = "MyLikeActivity";

    private CustomHeaderView headerView;
    private SwipeToLoadLayout contentLayout;
    private SwipeToLoadLayout emptyLayout;
    private RecyclerView recyclerView;
    private CommonPaddingView paddingView;


    private MyLikeAdapter adapter;
    private MyLikePresenter presenter;

    /**
     * One-based page counter shared by refresh, load-more and the failure callback; refresh paths
     * reset it to 1 before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * First visible row captured in onPause; -1 means no position is held, and refreshView resets
     * it to that.
     */
    private int lastViewPosition = -1;

    @Override
    protected Object getLayout() {
        return R.layout.activity_mylike;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Both the list and the padding view use the swipe_target id, so the padding view is
        // looked up inside emptyLayout to get that layout's own target.
        headerView = (CustomHeaderView) findViewById(R.id.chv_mylike_header);
        contentLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        emptyLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        paddingView = (CommonPaddingView) emptyLayout.findViewById(R.id.swipe_target);

        contentLayout.setRefreshEnabled(true);
        contentLayout.setLoadMoreEnabled(true);

        // The presenter takes its start page and size from MyLikeConfig, but every load request
        // below passes the pageIndex and pageSize fields explicitly.
        presenter = new MyLikePresenter(this, MyLikeConfig.getStartPage(), MyLikeConfig.getPageSize());
        adapter = new MyLikeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        headerView.titleView.setText(getString(R.string.my_like_my_like));
        headerView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registrations are keyed by event type number and must match the unregistrations in
        // onDestroy so the dispatcher stops calling this activity once it is gone.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        //album download status changed
        EventDispatcher.getInstance().registEvent(10, this);

        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();
        initListener();
        // A signed-out user gets no request; refreshView then shows the empty state because the
        // adapter has no items yet.
        if (PassportManager.getInstance().isLogin()) {
            reloadData();
        } else {
            refreshView();
        }
    }

    private void reloadData() {
        // When ClickUtils reports a fast click within the 1000 window keyed by this class name,
        // the reload is dropped silently, with no loading state and no request.
        if (ClickUtils.isFastClick(1000, getClass().getSimpleName())) {
            return;
        }
        showLoading();
        // A full reload always restarts from page 1, so the success callback clears the adapter
        // before appending.
        pageIndex = 1;
        presenter.loadMyLikeList(pageIndex, pageSize);
    }

    private void initListener() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //如果RecyclerView向下滑动不可以再滑动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    //加载更多
                    contentLayout.setLoadingMore(true);
                }
            }
        });
        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter moves before the request. The failure callback steps it back.
                pageIndex++;
                presenter.loadMyLikeList(pageIndex, pageSize);
            }
        });
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadMyLikeList(pageIndex, pageSize);
            }
        });
        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadMyLikeList(pageIndex, pageSize);
            }
        });

    }

    /**
     * Chooses which of the two swipe layouts is shown from the adapter's item count; the
     * visibility checks skip setVisibility calls that would change nothing.
     */
    private void refreshView() {
        lastViewPosition = -1;
        if (adapter.getItemCount() == 0) {
            if (contentLayout.getVisibility() != View.GONE) contentLayout.setVisibility(View.GONE);
            if (emptyLayout.getVisibility() != View.VISIBLE) emptyLayout.setVisibility(View.VISIBLE);
            // Empty case: the padding view gets this activity as its listener, so its retry button
            // routes to onDisableNetViewClicked, and it is put in state 4 with the empty text and
            // image.
            paddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.my_like_has_not_like_content)).setEmptyImage(R.drawable.like_empty_ic)
                    .setViewState(4);
        } else {
            if (contentLayout.getVisibility() != View.VISIBLE)
                contentLayout.setVisibility(View.VISIBLE);
            if (emptyLayout.getVisibility() != View.GONE) emptyLayout.setVisibility(View.GONE);
            paddingView.setViewState(3);
        }
    }

    /**
     * Makes the empty layout visible and puts its padding view into state 2 while the first page
     * loads.
     */
    private void showLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    /**
     * Compares rows held against the server total, e.g. 40 loaded of 45 gives true and 45 of 45
     * gives false; before setup finishes it reports no more.
     */
    private boolean hasMore() {
        if (adapter == null || presenter == null) return false;
        return adapter.getDataCount() < presenter.totalCount;
    }

    @Override
    public void onPlayHistoryLoaded(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        // Results that arrive while the activity is not resumed are dropped, leaving the adapter
        // as it was.
        if (!resumed) {
            return;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        if (list != null) {
            // Page 1 replaces the list and later pages append, e.g. a refresh after three pages
            // clears all 60 rows before adding the new 20.
            if (pageIndex == 1) adapter.clearData();
            adapter.appendData(list);
            // Load-more is switched off once every row is held and back on otherwise, so a refresh
            // that finds new items re-enables paging.
            if (!hasMore()) {
                adapter.setNoMore(true);
                contentLayout.setLoadMoreEnabled(false);
            } else {
                adapter.setNoMore(false);
                contentLayout.setLoadMoreEnabled(true);
            }

        }
        // Runs for a null list too, so the spinners stop and the correct layout still shows.
        refreshView();
    }

    @Override
    public void onPlayHistoryLoadFailed(Exception ex) {
        // Undoes the increment made by load-more, e.g. a failed page 3 leaves pageIndex at 2 so
        // the next load-more asks for page 3 again; page 1 is never stepped below 1.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        reloadData();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {

    }

    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity item, View view) {
        // Returns true to mark the long press as handled without doing anything else.
        return true;
    }

    @Override
    public boolean onClickItemLongClick(int position, Object item, View view) {
        // Casts the generic item to the list entity type, so the adapter must supply only
        // ListEntity objects here.
        return onClickItemLongClick(position, (PlayHistoryEntity.DataEntity.ListEntity) item, view);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1:
                reloadData();
                break;
            case 2:
                // The list is emptied locally and refreshView then swaps to the empty layout.
                adapter.clearData();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            case 5: {
                if (event.getData() != null) {
                    int state = (int) event.getData();
                    // Reloads only when the padding view is in state 1 and the event carries a
                    // non-zero value; events with no data are ignored.
                    if (paddingView.getCurrentState() == 1 && state != 0) {
                        reloadData();
                    }
                }
            }
            break;
            case 10:
                final Object obj = event.getData();
                if (obj instanceof AlbumDownloadEvent) {
                    final AlbumDownloadEvent albumEvent = (AlbumDownloadEvent) obj;
                    // The adapter update is posted to the UI thread because the event may be
                    // delivered from another thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateDownloadStatus(albumEvent.albumId, albumEvent.state);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_view");
        // Pending action states 2 and 5 are each deleted before reloading so that every recorded
        // action triggers one reload only; when both are set, the second reload falls inside the
        // fast-click window.
        if (BusinessHub.getInstance().getActionManager().getActionState(2) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(2);
            reloadData();
        } else if (adapter != null && adapter.getItemCount() > 0) {
            // Without a pending reload, existing rows are rebound so changes made while away show
            // up.
            adapter.notifyDataSetChanged();
        }
        if (BusinessHub.getInstance().getActionManager().getActionState(5) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(5);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast relies on the LinearLayoutManager installed in handleIntent.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.d("onPause ..: lastViewPosition:" + lastViewPosition);
    }


    @Override
    public void onChildItemClick(int position, Object item, View view) {
        onChildItemClick(position, (PlayHistoryEntity.DataEntity.ListEntity) item, view);
    }

    /**
     * Opens the player for the tapped audio, passing the item's collection id as the album id and
     * source type 6, after recording a click statistic.
     */
    public void onChildItemClick(int position, PlayHistoryEntity.DataEntity.ListEntity item, View view) {
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mylike_audio_click");
        ARouter.getInstance()
                .build("/player/page")
                .withString("mode", "normal")
                .withString("audioId", item.mAudioId)
                .withString("albumId", item.mCollectionId)
                .withInt("sourceType", 6)
                .navigation(this);
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }

    public boolean checkSavePermission() {
        // Returns false and shows the permission dialog when external storage write access is not
        // granted; callers should save only on true.
        if (!checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showPermissionDialog(getString(R.string.my_like_permission_tip), new String[]{getString(R.string.my_like_save_permission)});
            return false;
        } else {
            return true;
        }
    }

}

/*
 * Shows the user's play history as a list, lets the user open, delete or refresh entries, and uses
 * a second swipe layout as a placeholder while loading or when the list is empty. initArguments
 * connects a MyPlayHistoryPresenter to this view. The presenter's callbacks, onLoadPlayHistory and
 * onLoadPlayHistoryFailed, fill the adapter and then call refreshView, which uses loadingCount to
 * decide when to switch between the list and the placeholder. Loads start from reloadData,
 * pull-to-refresh, refreshPlayHistory, onResume checks and dispatcher events handled by onEvent,
 * which are registered in initArguments and unregistered in onDestroyView. Each method first
 * passes its arguments to MagiRain.interceptMethod and, when that returns true, hands control to
 * MagiRain instead of running its own body.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MyPlayHistoryPresenter;
import calranex.business.usercenter.mylisten.presentation.view.MyListenInjection;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MyPlayHistoryAdapter;
import calranex.business.usercenter.mylisten.presentation.view.contract.MyPlayHistoryView;
import calranex.business.usercenter.mylisten.presentation.view.manager.MyListenStateHolder;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import business.interfaces.BusinessHub;

import com.alibaba.android.arouter.launcher.ARouter;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class MyPlayHistoryFragment extends BaseFragment implements MyPlayHistoryView, MyPlayHistoryAdapter.OnHistoryClickListener, CommonPaddingView.PaddingViewListener, OnItemLongClickListener, EventHandler {
    /**
     * Rows of the list. Every non-null load result clears it first, and deletions and
     * updateAlertPosition edit it in place.
     */
    private MyPlayHistoryAdapter adapter;
    /**
     * Swipe layout holding the RecyclerView. Once loads settle, refreshView shows it only when the
     * adapter has at least one item.
     */
    private SwipeToLoadLayout contentLayout;
    /**
     * Swipe layout holding paddingView. showLoading makes it visible, and refreshView keeps it
     * visible only when the adapter is empty.
     */
    private SwipeToLoadLayout emptyLayout;
    // Number of loads still pending; the view state is only updated once it drops to zero.
    private int loadingCount;
    /**
     * Placeholder inside emptyLayout. setViewState switches it between the loading, empty and
     * hidden states used by showLoading and refreshView, and onEvent reads its current state.
     */
    private CommonPaddingView paddingView;
    private MyPlayHistoryPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Every assignment in this class sets it to 1, so every non-null load result replaces the list
     * instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * Page size passed to every presenter load.
     */
    private int pageSize = 20;
    /**
     * First visible row saved by onPause, or -1 when there is nothing to restore. refreshView
     * resets it, so the next completed load restores it at most once.
     */
    private int lastViewPosition = -1;

    // Untyped listener callbacks forward to the typed handlers below.
    @Override
    public void onAlbumTitleCLick(int position, Object item, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), item, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onAlbumTitleCLick", "V", "ILjava/lang/Object;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The cast throws ClassCastException if the adapter passes anything other than a
        // ListEntity.
        onAlbumTitleCLick(position, (PlayHistoryEntity.DataEntity.ListEntity) item, view);
    }

    @Override
    public boolean onClickItemLongClick(int position, Object item, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), item, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onClickItemLongClick", "Z", "ILjava/lang/Object;Landroid/view/View;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Returns the typed handler's result, which is always true, so the long press is consumed.
        return onClickItemLongClick(position, (PlayHistoryEntity.DataEntity.ListEntity) item, view);
    }

    @Override
    public void onCoverClick(int position, Object item, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), item, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onCoverClick", "V", "ILjava/lang/Object;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        onCoverClick(position, (PlayHistoryEntity.DataEntity.ListEntity) item, view);
    }

    @Override
    protected int getLayoutId() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.fragment_myplayhistory;
    }

    /**
     * Must run before any other callback here, because every other method uses the presenter,
     * adapter and views that this method stores. They are looked up from rootView, so rootView has
     * to be inflated by then.
     */
    @Override
    protected void initArguments(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "initViews", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The presenter gets this fragment as its view, plus the load, delete and sync
        // collaborators from MyListenInjection.
        this.presenter = new MyPlayHistoryPresenter(this, MyListenInjection.provideLoadPlayHistory(), MyListenInjection.provideDeletePlayHistory(), MyListenInjection.provideSyncPlayHistory());
        this.adapter = new MyPlayHistoryAdapter();
        this.contentLayout = (SwipeToLoadLayout) this.rootView.findViewById(R.id.swipeToLoadLayoutContent);
        this.emptyLayout = (SwipeToLoadLayout) this.rootView.findViewById(R.id.swipeToLoadLayoutEmpty);
        // Both layouts contain an R.id.swipe_target. The placeholder is looked up inside
        // emptyLayout so it cannot resolve to the list.
        this.paddingView = (CommonPaddingView) this.emptyLayout.findViewById(R.id.swipe_target);
        // Searched from rootView, so the first swipe_target found there must be the RecyclerView,
        // or the cast fails.
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.swipe_target);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!MagiRain.interceptMethod(this, new Object[]{recyclerView, Integer.valueOf(newState)}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$1", "onScrollStateChanged", "V", "Landroid/support/v7/widget/RecyclerView;I")) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // Image requests are resumed once scrolling stops.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            ImageLoader.getInstance().resumeRequests(AppContextHolder.getInstance().context);
                            return;
                        default:
                            return;
                    }
                } else {
                    MagiRain.doElseIfBody();
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // Event types 1, 2 and 5 are the ones onEvent handles. onDestroyView must unregister this
        // same set.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();
        // Listeners are attached last, because they need the adapter and both layouts created
        // above.
        initListener();
    }

    /**
     * Starts a fresh first-page load with the loading placeholder. It is used for retries, events
     * and resume checks.
     */
    private void reloadData() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "reloadData", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (!ClickUtils.isFastDoubleClick(1000, getClass().getSimpleName())) {
            // Increments loadingCount before the request, so the matching refreshView in a result
            // callback brings the count back down.
            showLoading();
            this.pageIndex = 1;
            this.presenter.loadPlayHistory(this.pageIndex, this.pageSize);
        }
    }

    private void initListener() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "initListener", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.adapter.setOnHistoryClickListener(this);
        this.adapter.setOnItemLongClickListener(this);
        // Pull-to-refresh on either layout increments loadingCount directly instead of calling
        // showLoading. The layout keeps its own pull indicator and does not switch to the
        // placeholder.
        this.contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$2", "onRefresh", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                MyPlayHistoryFragment.this.loadingCount++;
                MyPlayHistoryFragment.this.pageIndex = 1;
                MyPlayHistoryFragment.this.presenter.loadPlayHistory(MyPlayHistoryFragment.this.pageIndex, MyPlayHistoryFragment.this.pageSize);
            }
        });
        // The same refresh as on contentLayout, so the empty placeholder can also be pulled to
        // retry.
        this.emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$3", "onRefresh", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                MyPlayHistoryFragment.this.loadingCount++;
                MyPlayHistoryFragment.this.pageIndex = 1;
                MyPlayHistoryFragment.this.presenter.loadPlayHistory(MyPlayHistoryFragment.this.pageIndex, MyPlayHistoryFragment.this.pageSize);
            }
        });
    }

    /**
     * Called once per finished load, after a deletion that empties the list, and by event 2. It
     * decides which layout is shown.
     */
    private void refreshView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "refreshView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing the saved position here means it is only used by the load that completes right
        // after onPause. The callers that restore it do so before this call.
        this.lastViewPosition = -1;
        // Balances the increment made when the load started. For example, with two overlapping
        // loads the count is 2: the first completion brings it to 1 and leaves the view as it is,
        // and the second brings it to 0 and updates the layouts.
        this.loadingCount--;
        if (this.loadingCount <= 0) {
            // An empty adapter shows emptyLayout with the no-history message. Otherwise the list
            // is shown. Each visibility is set only when it differs.
            if (this.adapter.getItemCount() == 0) {
                if (this.contentLayout.getVisibility() != View.GONE) {
                    this.contentLayout.setVisibility(View.GONE);
                }
                if (this.emptyLayout.getVisibility() != View.VISIBLE) {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
                // State 4, with the no-history text and image, is shown. The fragment is
                // registered as the placeholder's listener so its buttons reach
                // onDisableNetViewClicked and onNewStyleBtnClicked.
                this.paddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.has_not_play_history)).setEmptyImage(R.drawable.play_history).setViewState(4);
                return;
            }
            if (this.contentLayout.getVisibility() != View.VISIBLE) {
                this.contentLayout.setVisibility(View.VISIBLE);
            }
            if (this.emptyLayout.getVisibility() != View.GONE) {
                this.emptyLayout.setVisibility(View.GONE);
            }
            // Puts the placeholder in state 3 while the list is shown.
            this.paddingView.setViewState(3);
        }
    }

    /**
     * Marks one more pending load and shows emptyLayout in state 2 until refreshView settles the
     * view.
     */
    private void showLoading() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "showLoading", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.loadingCount++;
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.paddingView.setViewState(2);
    }

    /**
     * Presenter success callback. A null list means nothing new, and a non-null list replaces the
     * rows, because pageIndex is always 1.
     */
    @Override
    public void onLoadPlayHistory(List<PlayHistoryEntity.DataEntity.ListEntity> historyEntityList) {
        if (MagiRain.interceptMethod(this, new Object[]{historyEntityList}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onLoadPlayHistory", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else if (this.visible) {
            this.contentLayout.setRefreshing(false);
            this.contentLayout.setLoadingMore(false);
            this.emptyLayout.setRefreshing(false);
            // With a null result, the current rows are kept, and only the scroll position and view
            // state are updated.
            if (historyEntityList == null) {
                // The saved row is restored only if it still exists. The bound is checked because
                // the list may have shrunk since onPause.
                if (this.lastViewPosition != -1 && this.lastViewPosition < this.adapter.getItemCount()) {
                    moveToPosition((LinearLayoutManager) this.recyclerView.getLayoutManager(), this.recyclerView, this.lastViewPosition);
                }
                refreshView();
                return;
            }
            Logger.d("onLoadPlayHistory ..: " + historyEntityList.size());
            if (this.pageIndex == 1) {
                this.adapter.clear();
            }
            this.adapter.addData(historyEntityList);
            // Shows a short toast when the page came back empty, rows are already present and the
            // network is up.
            if (historyEntityList.size() < 1 && this.adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
            // The scroll position is restored before refreshView, because refreshView resets
            // lastViewPosition to -1.
            if (this.lastViewPosition != -1 && this.lastViewPosition < this.adapter.getItemCount()) {
                moveToPosition((LinearLayoutManager) this.recyclerView.getLayoutManager(), this.recyclerView, this.lastViewPosition);
            }
            refreshView();
        }
    }

    /**
     * Presenter failure callback. It stops every pull and load-more indicator and keeps the
     * current rows. Unlike the success path, it is not gated on this.visible.
     */
    @Override
    public void onLoadPlayHistoryFailed(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onLoadPlayHistoryFailed", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.contentLayout.setRefreshing(false);
        this.contentLayout.setLoadingMore(false);
        this.emptyLayout.setRefreshing(false);
        // Balances loadingCount. With no rows, it shows the empty placeholder.
        refreshView();
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded. Other states leave the
     * current setting unchanged.
     */
    @Override
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, state}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onAppbarStateChanged", "V", "Landroid/support/design/widget/AppBarLayout;Luniform/custom/widget/listener/AppBarStateChangeListener$State;")) {
            MagiRain.doElseIfBody();
        } else if (this.contentLayout != null && this.emptyLayout != null) {
            if (state == AppBarStateChangeListener.State.COLLAPSED) {
                this.contentLayout.setRefreshEnabled(false);
                this.emptyLayout.setRefreshEnabled(false);
            } else if (state == AppBarStateChangeListener.State.EXPANDED) {
                this.contentLayout.setRefreshEnabled(true);
                this.emptyLayout.setRefreshEnabled(true);
            }
        }
    }

    /**
     * Replaces one row and redraws only that row. The position must be a valid index in the
     * adapter.
     */
    public void updateAlertPosition(int position, PlayHistoryEntity.DataEntity.ListEntity alert) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), alert}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "updateAlertPosition", "V", "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.adapter.updateItem(position, alert);
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void refreshPlayHistory(int delay) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(delay)}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "refreshPlayHistory", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The loading state is shown at once, but the request starts only after delay milliseconds
        // on ThreadUtils.
        showLoading();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$4", "run", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The load runs on the delayed callback, so pageIndex is reset then, not when
                // refreshPlayHistory is called.
                MyPlayHistoryFragment.this.pageIndex = 1;
                MyPlayHistoryFragment.this.presenter.loadPlayHistory(MyPlayHistoryFragment.this.pageIndex, MyPlayHistoryFragment.this.pageSize);
            }
        }, delay);
    }

    /**
     * Unregisters the same three event types that initArguments registered, so the dispatcher
     * stops calling onEvent after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
    }

    /**
     * Retry from the placeholder, guarded against fast repeats by reloadData.
     */
    @Override
    public void onDisableNetViewClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {
            reloadData();
        }
    }

    /**
     * Does nothing beyond the interception check.
     */
    @Override
    public void onNewStyleBtnClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }

    /**
     * Asks for confirmation before deleting. The position and entity are captured when the long
     * press happens and used when the dialog is confirmed.
     */
    public boolean onClickItemLongClick(final int position, final PlayHistoryEntity.DataEntity.ListEntity listEntity, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), listEntity, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onClickItemLongClick", "Z", "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        new CustomBaseDialog(getActivity()).setMessage(getString(R.string.need_del_record)).setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$5", "onPositiveClick", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Deletion is requested by audio id and collection id. The row is removed locally
                // straight away, without waiting for the presenter.
                MyPlayHistoryFragment.this.presenter.deletePlayHistory(listEntity.mAudioId, listEntity.mCollectionId);
                MyPlayHistoryFragment.this.adapter.removeItem(position);
                // refreshView is called only when the last row was removed, so the empty
                // placeholder replaces the list. Otherwise the list stays as it is.
                if (MyPlayHistoryFragment.this.adapter.getItemCount() == 0) {
                    MyPlayHistoryFragment.this.refreshView();
                }
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_del");
            }

            @Override
            public void onNegativeClick() {
                if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment$5", "onNegativeClick", "V", "")) {
                    MagiRain.doElseIfBody();
                }
            }
        }).show();
        // Returning true consumes the long press, whatever the user picks in the dialog.
        return true;
    }

    @Override
    public void onEvent(Event e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        switch (e.getType()) {
            // Event 1 empties the list, marks MyListenStateHolder as needing a refresh for this
            // fragment, and starts a fresh load.
            case 1:
                this.adapter.clear();
                this.adapter.notifyDataSetChanged();
                MyListenStateHolder.getInstance().setNeedRefresh(true, this);
                reloadData();
                return;
            // Event 2 empties the list and shows the empty state without loading. refreshView
            // still decrements loadingCount.
            case 2:
                this.adapter.clear();
                this.adapter.notifyDataSetChanged();
                refreshView();
                return;
            // Event 5 carries an Integer position. It reloads only when the placeholder is in
            // state 1 and the position is not 0. Other data types would throw on the cast.
            case 5:
                if (e.getData() != null) {
                    int position = ((Integer) e.getData()).intValue();
                    if (this.paddingView.getCurrentState() == 1 && position != 0) {
                        reloadData();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Decides on each resume whether the history must be reloaded, and records a view statistic
     * when the fragment is visible to the user.
     */
    @Override
    public void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onResume();
        if (getUserVisibleHint()) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_view");
        }
        // When the user is not logged in, the history is reloaded on every resume.
        if (!PassportManager.getInstance().isLogin()) {
            reloadData();
        } else if (BusinessHub.getInstance().getActionManager().getActionState(3) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(3);
            reloadData();
        } else if (this.adapter.getItemCount() < 1) {
            reloadData();
        }
        // Action 6 is checked separately and may ask for a second reload in the same resume.
        // isFastDoubleClick in reloadData then decides whether that second reload runs.
        if (BusinessHub.getInstance().getActionManager().getActionState(6) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(6);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onPause", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onPause();
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        // Saved for the next completed load to scroll back to. For an empty list,
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1 and matches
        // the no-restore value.
        this.lastViewPosition = layoutManager.findFirstVisibleItemPosition();
        Logger.d("onPause ..: lastViewPosition:" + this.lastViewPosition);
    }

    /**
     * Records the same view statistic as onResume whenever the fragment becomes visible to the
     * user, for example when it is paged in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(isVisibleToUser)}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "setUserVisibleHint", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_view");
        }
    }

    /**
     * Brings the given adapter position to the top of the list when it is already on screen.
     * Otherwise it scrolls the list until that row is in view.
     */
    public void moveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{manager, recyclerView, Integer.valueOf(position)}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "moveToPosition", "V", "Landroid/support/v7/widget/LinearLayoutManager;Landroid/support/v7/widget/RecyclerView;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        Logger.d("moveToPosition ..: potion:" + position);
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // Rows above the visible range are brought in with scrollToPosition. LinearLayoutManager
        // scrolls only far enough to make the row visible, which puts it at the top edge.
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Children are laid out from the first visible item, so position is child index position -
            // firstItem. For example, with firstItem 3 and position 5 it is child 2, and scrolling by its
            // top pins it to the top edge.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // Rows below the visible range are scrolled only until they appear, so they end up
            // near the bottom edge, not the top.
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * A cover tap records a click statistic and opens the player route in normal mode for this
     * entry's audio and album, with sourceType 3.
     */
    public void onCoverClick(int position, PlayHistoryEntity.DataEntity.ListEntity listEntity, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), listEntity, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onCoverClick", "V", "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withString("audioId", listEntity.mAudioId).withString("albumId", listEntity.mCollectionId).withInt("sourceType", 3).navigation(getActivity());
    }

    /**
     * An album title tap records the same click statistic as a cover tap, but opens the album
     * route with the entry's audio id and album id.
     */
    public void onAlbumTitleCLick(int position, PlayHistoryEntity.DataEntity.ListEntity listEntity, View view) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(position), listEntity, view}, "calranex/business/usercenter/mylisten/presentation/view/fragment/MyPlayHistoryFragment", "onAlbumTitleCLick", "V", "ILaiting/business/usercenter/mylisten/data/model/PlayHistoryEntity$DataEntity$ListEntity;Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_myhistory_item_click");
        ARouter.getInstance().build("/album/page").withString("audioId", listEntity.mAudioId).withString("albumId", listEntity.mCollectionId).navigation(getActivity());
    }
}

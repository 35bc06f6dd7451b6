/*
 * Shows the user's subscription list page by page inside two swipe-to-load layouts, one holding
 * the list and one holding a status view for loading and empty states. Load requests go through
 * MySubScribePresenter with the shared page and pageSize fields. The presenter answers through
 * onPlayHistoryListLoaded or onPlayHistoryListLoadFailed, which stop the spinners, fill or keep
 * the adapter and call refreshView to choose the visible layout. Dispatcher events, pending
 * actions checked in onResume, pull gestures and button taps restart loading at page 1, while
 * load-more advances the page. Item taps open other pages through ARouter and record analytics
 * actions.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.presenter.MySubScribePresenter;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryListCallback;
import calranex.business.usercenter.mylisten.presentation.view.callback.SpaceItemDecoration;
import calranex.business.usercenter.mylisten.presentation.view.ListConfig;
import calranex.business.usercenter.mylisten.presentation.view.adapter.MySubScribeAdapter;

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
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ClickUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.listener.AppBarStateChangeListener;
import uniform.custom.widget.listener.OnItemLongClickListener;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class MySubScribeFragment extends BaseFragment implements PlayHistoryListCallback, MySubScribeAdapter.OnSubScribeClickListener<PlayHistoryEntity.DataEntity.ListEntity>, CommonPaddingView.PaddingViewListener, OnItemLongClickListener<PlayHistoryEntity.DataEntity.ListEntity>, EventHandler {

    /**
     * 1-based page of the latest request: set to 1 on every reload and refresh, raised by
     * load-more, and lowered again when a later page fails to load.
     */
    private int page = 1;
    /**
     * Number of entries asked for per page, passed unchanged on every request.
     */
    private int pageSize = 20;
    private SwipeToLoadLayout contentLayout;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout emptyLayout;
    private CommonPaddingView paddingView;
    private MySubScribeAdapter adapter;

    /**
     * First visible list position captured in onPause; -1 means no position is recorded, and
     * refreshView resets it to that.
     */
    private int lastViewPosition = -1;

    private MySubScribePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mysubscribe;
    }

    /**
     * Builds the presenter and adapter, binds the views from rootView, subscribes to four
     * dispatcher event types and starts the first load. Refresh starts enabled and load-more
     * disabled, which matches the expanded app-bar case in onAppbarStateChanged.
     */
    @Override
    protected void initArguments(Bundle bundle) {
        presenter = new MySubScribePresenter(this, ListConfig.provideSubscribeUseCase(), ListConfig.provideRecordUseCase());

        adapter = new MySubScribeAdapter(getContext());

        contentLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayoutContent);
        contentLayout.setRefreshEnabled(true);
        contentLayout.setLoadMoreEnabled(false);

        emptyLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayoutEmpty);
        paddingView = (CommonPaddingView) emptyLayout.findViewById(R.id.swipe_target);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        recyclerView.setAdapter(adapter);

        // onDestroyView unregisters these same four types, so adding a type here needs a matching
        // removal there and a case in onEvent.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(5, this);
        EventDispatcher.getInstance().registEvent(13, this);

        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();

        initListener();
        reloadData();
    }

    /**
     * Shows the loading state and requests page 1. Because of the isFastClick guard keyed on this
     * class name, a second call within 1000 ms does not reload.
     */
    private void reloadData() {
        // ignore repeated reloads within one second
        if (!ClickUtils.isFastClick(1000, getClass().getSimpleName())) {
            showLoading();
            MySubScribeFragment.this.page = 1;
            MySubScribeFragment.this.presenter.loadMySubScribeList(MySubScribeFragment.this.page, MySubScribeFragment.this.pageSize);
        }
    }

    private void initListener() {
        adapter.setOnSubScribeClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Resumes image requests once scrolling settles to idle, using the application context
        // from AppContextHolder rather than this fragment's activity.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resumeRequests(AppContextHolder.getInstance().context);
                }
            }
        });
        // The page is raised before the request. If it fails, onPlayHistoryListLoadFailed lowers
        // it again, so the next load-more asks for the same page: for example, page 3 fails, page
        // returns to 2, and the retry requests 3.
        contentLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MySubScribeFragment.this.page += 1;
                MySubScribeFragment.this.presenter.loadMySubScribeList(MySubScribeFragment.this.page, MySubScribeFragment.this.pageSize);
            }
        });

        // A refresh on either layout restarts at page 1 without the loading state or the
        // one-second guard that reloadData applies.
        contentLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                MySubScribeFragment.this.page = 1;
                MySubScribeFragment.this.presenter.loadMySubScribeList(MySubScribeFragment.this.page, MySubScribeFragment.this.pageSize);
            }
        });

        emptyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                MySubScribeFragment.this.page = 1;
                MySubScribeFragment.this.presenter.loadMySubScribeList(MySubScribeFragment.this.page, MySubScribeFragment.this.pageSize);
            }
        });
    }

    /**
     * Chooses the layout from the adapter's item count. With zero items it shows emptyLayout with
     * the not-subscribed text and a go-find button handled by this fragment; otherwise it shows
     * contentLayout. Visibility is set only when it differs from the current value.
     */
    private void refreshView() {
        lastViewPosition = -1;
        if (adapter.getItemCount() == 0) {
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            paddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.has_not_subscribe)).setBtnText(getString(R.string.go_find)).setViewState(5);
        } else {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (emptyLayout.getVisibility() != View.GONE) {
                emptyLayout.setVisibility(View.GONE);
            }
            paddingView.setViewState(3);
        }
    }

    /**
     * Makes emptyLayout visible without hiding contentLayout; refreshView settles both once the
     * presenter answers.
     */
    private void showLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    /**
     * Pull-to-refresh is enabled only while the app bar is expanded and load-more only while it is
     * collapsed, so the two gestures are never enabled together. Other states change nothing, and
     * the call does nothing until both layouts are bound.
     */
    public void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
        if (contentLayout == null || emptyLayout == null) {
            return;
        }
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            contentLayout.setRefreshing(false);
            contentLayout.setRefreshEnabled(false);
            emptyLayout.setRefreshEnabled(false);
            contentLayout.setLoadMoreEnabled(true);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            contentLayout.setRefreshing(false);
            contentLayout.setRefreshEnabled(true);
            emptyLayout.setRefreshEnabled(true);
            contentLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * Returns early while the fragment is not visible, leaving the spinners and the page as they
     * are. Page 1 clears the adapter first so a refresh replaces the list, while later pages
     * append. A null list keeps the current items and only refreshes the layout.
     */
    @Override
    public void onPlayHistoryListLoaded(List<PlayHistoryEntity.DataEntity.ListEntity> list) {
        if (visible == false) {
            return;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        if (list != null) {
            Logger.d("onLoadPlayHistory ..: " + list.size());
            if (page == 1) {
                adapter.clearData();
            }
            adapter.addData(list);
            // An empty page after items are already shown, with the network available, means the
            // end was reached. For example, if page 3 returns 0 entries after 40 are loaded, the
            // toast shows and page stays 3, so the next load-more asks for 4.
            if (list.size() < 1 && adapter.getItemCount() > 0 && NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }
        refreshView();
    }

    /**
     * Lowers the page by one unless it is already 1, so it never drops below 1. It then stops the
     * spinners and lets refreshView show whatever the adapter still holds, or the empty layout if
     * nothing.
     */
    @Override
    public void onPlayHistoryListLoadFailed(Exception e) {
        if (page > 1) {
            page -= 1;
        }
        contentLayout.setRefreshing(false);
        contentLayout.setLoadingMore(false);
        emptyLayout.setRefreshing(false);
        refreshView();
    }

    /**
     * Removes the four registrations made in initArguments.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        EventDispatcher.getInstance().unregistEvent(13, this);
    }

    /**
     * The status view's disabled-network callback reloads through the guarded reloadData.
     */
    @Override
    public void onDisableNetViewClicked(View v) {
        reloadData();
    }

    /**
     * The button's current label decides the action: the go-find label opens the root page on its
     * discovery tab, and the login label starts passport login. Other labels and non-TextView
     * views do nothing.
     */
    @Override
    public void onNewStyleBtnClicked(View v) {
        if (v instanceof TextView) {
            String value = ((TextView) v).getText().toString();
            if (getString(R.string.go_find).equals(value)) {
                ARouter.getInstance().build("/root/page")
                        .withString("tab", "discovery")
                        .withBoolean("is_from_splash", true)
                        .navigation(getActivity());
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_gofind_click");
            } else if (getString(R.string.go_login).equals(value)) {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_login_click");
                PassportManager.getInstance().login(null);
            }
        }
    }

    /**
     * Types 1 and 5 go through reloadData, which shows the loading state and is subject to the
     * one-second guard. Types 2 and 13 request page 1 directly with no loading state.
     */
    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1:
                reloadData();
                break;
            case 2:
                page = 1;
                this.presenter.loadMySubScribeList(page, pageSize);
                break;
            case 5:
                if (event.getData() != null) {
                    // Type 5 data must be an Integer for this cast. It reloads only when the value
                    // is non-zero and the status view reports state 1.
                    int id = (Integer) event.getData();
                    if (paddingView.getCurrentState() == 1 && id != 0) {
                        reloadData();
                    }
                }
                break;
            case 13:
                page = 1;
                this.presenter.loadMySubScribeList(page, pageSize);
                break;
            default:
                break;
        }
    }

    /**
     * Records the view action only when the fragment is user-visible. Each pending action, 1 and
     * 4, is deleted before its reload so it is handled once; when both are set, the one-second
     * guard lets only the first reload through.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_view");
        }
        if (BusinessHub.getInstance().getActionManager().getActionState(1) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(1);
            reloadData();
        }
        if (BusinessHub.getInstance().getActionManager().getActionState(4) != 0) {
            BusinessHub.getInstance().getActionManager().delAction(4);
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cast relies on the LinearLayoutManager installed in initArguments.
        lastViewPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Logger.d("onPause ..: lastViewPosition:" + lastViewPosition);
    }


    /**
     * Records the view action each time the fragment becomes visible to the user, complementing
     * the check in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_view");
        }
    }

    /**
     * Opens the player in normal mode for the entry's audio within its album, passing sourceType
     * 5.
     */
    @Override
    public void onCoverClick(int position, PlayHistoryEntity.DataEntity.ListEntity entity, View v) {
        /**
         * 统计
         */
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_cover_click");
        ARouter.getInstance().build("/player/page")
                .withString("mode", "normal")
                .withString("audioId", entity.mAudioId)
                .withString("albumId", entity.mCollectionId)
                .withInt("sourceType", 5)
                .navigation(getActivity());
    }

    /**
     * Opens the album page for the entry's collection id.
     */
    @Override
    public void onAlbumTitleCLick(int position, PlayHistoryEntity.DataEntity.ListEntity entity, View v) {
        /**
         * 统计
         */
        ServiceTransfer.getInstance().getCtj().addAct("usercenter_mysubscribe_title_click");
        ARouter.getInstance().build("/album/page")
                .withString("albumId", entity.mCollectionId)
                .navigation(getActivity());
    }

    /**
     * Returning true reports the long press as consumed, with no other action.
     */
    @Override
    public boolean onClickItemLongClick(int position, PlayHistoryEntity.DataEntity.ListEntity listEntity, View view) {
        return true;
    }
}

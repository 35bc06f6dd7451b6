package calranex.business.usercenter.mylisten.presentation.view.contract;

import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryPagingCallback;

import android.support.design.widget.AppBarLayout;

import uniform.custom.widget.listener.AppBarStateChangeListener;

/**
 * The play-history tab: the paging callbacks plus the host's app-bar state.
 */
public interface MyPlayHistoryView extends PlayHistoryPagingCallback {
    void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state);
}

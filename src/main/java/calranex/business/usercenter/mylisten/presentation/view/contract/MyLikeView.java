/*
 * Callbacks the liked-list presenter uses to hand the view a page of liked audios or a load
 * failure, plus the host's app-bar state changes forwarded to this tab.
 */
package calranex.business.usercenter.mylisten.presentation.view.contract;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import android.support.design.widget.AppBarLayout;

import java.util.List;

import uniform.custom.widget.listener.AppBarStateChangeListener;

/**
 * The liked-audios tab.
 */
public interface MyLikeView {
    void onLoadMyLikeList(List<PlayHistoryEntity.DataEntity.ListEntity> list);

    void onLoadMyLikeListFailed(Exception e);

    void onAppbarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state);
}

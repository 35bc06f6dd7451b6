/*
 * Paging view contract: it receives each loaded page, a refresh to run after a delay, and load
 * failures.
 */
package calranex.business.usercenter.mylisten.presentation.view.callback;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

public interface PlayHistoryPagingCallback {
    void onLoadPlayHistory(List<PlayHistoryEntity.DataEntity.ListEntity> list);
    void refreshPlayHistory(int delay);
    void onLoadPlayHistoryFailed(Exception e);
}

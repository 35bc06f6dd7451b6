/*
 * Callback pair for a play-history list request, which is told either the loaded entries or the
 * exception that stopped the load.
 */
package calranex.business.usercenter.mylisten.presentation.view.callback;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

/**
 * Description : 获取播放记录数据之后的回调
 */

public interface PlayHistoryListCallback {

    void onPlayHistoryListLoaded(List<PlayHistoryEntity.DataEntity.ListEntity> list);

    void onPlayHistoryListLoadFailed(Exception exception);
}

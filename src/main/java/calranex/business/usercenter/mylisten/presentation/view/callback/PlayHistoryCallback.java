/*
 * Callback pair for one play-history request, which receives either the loaded entries or the
 * exception that made the load fail.
 */
package calranex.business.usercenter.mylisten.presentation.view.callback;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import java.util.List;

/**
 * 获取播放记录的回调接口
 */
public interface PlayHistoryCallback {
    void onPlayHistoryLoaded(List<PlayHistoryEntity.DataEntity.ListEntity> list);
    void onPlayHistoryLoadFailed(Exception e);
}

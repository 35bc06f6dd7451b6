package calranex.business.mediaplay.play.presentation.view.callback;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

/**
 * View-side callbacks for paging, re-sorting and paying in the play queue. Each success passes the
 * whole list to show.
 */
public interface PlayQueueCallback {

    void onDownLoadMoreSuccess(boolean success, PlayQueueListEntity nextPage);

    void onDownLoadMoreFail();

    void onUpLoadMoreSuccess(boolean success, PlayQueueListEntity nextPage);

    void onUpLoadLoadMoreFail();

    void onRefreshPlayListBySortSuccess(PlayQueueListEntity entity);

    void onRefreshPlayListBySortFail();

    void onRefreshListSuccess(PlayQueueListEntity entity);

    void onRefreshListFail();

    void onChapterPayRefreshFinish();

    void showPayDialog();

    void hiddenPlayQueue();
}

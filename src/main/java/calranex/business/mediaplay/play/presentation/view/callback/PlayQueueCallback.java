package calranex.business.mediaplay.play.presentation.view.callback;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

/**
 * View-side callbacks for showing, refreshing and paging the play queue. The WithFlag variants
 * also say whether the player should be shown.
 */
public interface PlayQueueCallback {


    void showPlayQueue(PlayQueueListEntity playQueueListEntity);

    void showPlayQueueWithFlag(boolean showPlayer, PlayQueueListEntity playQueueListEntity);

    void updatePlayQueue(PlayQueueListEntity playQueueListEntity);

    void updatePlayQueueWithFlag(boolean showPlayer, PlayQueueListEntity playQueueListEntity);

    void showLoading();

    void hideLoading();

    void showPlayer();

    void hidePlayer();

    void onRefresh();

    void onNextPage();

    void onPreviousPage();




}

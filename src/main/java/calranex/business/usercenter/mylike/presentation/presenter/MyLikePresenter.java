/*
 * Loads pages of liked audios through the repository's LIKES list, forwards them to a play-history
 * callback and stores the server's total along the way. Page index and size fall back to the
 * values given at construction: the page never goes below the start page, and a non-positive size
 * uses the default.
 */
package calranex.business.usercenter.mylike.presentation.presenter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryCallback;

/**
 * Pages of the audios the user liked; totalCount is the server's count of them.
 */
public class MyLikePresenter {

    public int totalCount;

    private final PlayHistoryCallback view;
    private final UserCenterRepository repository = new UserCenterRepository();
    private final int startPage;
    private final int pageSize;

    public MyLikePresenter(PlayHistoryCallback view, int startPage, int pageSize) {
        this.view = view;
        this.startPage = startPage;
        this.pageSize = pageSize;
    }

    public void loadMyLikeList(int pageIndex, int pageSize) {
        // For example, with start page 1 and default size 20, loadMyLikeList(0, 0) asks for page 1
        // with 20 rows.
        repository.loadList(UserCenterRepository.LIKES, Math.max(pageIndex, startPage), pageSize > 0 ? pageSize : this.pageSize,
                new UserCenterRepository.Callback<PlayHistoryEntity.DataEntity>() {
                    @Override
                    public void onSuccess(PlayHistoryEntity.DataEntity data) {
                        // totalCount is set before the view is called, so it already holds this
                        // page's total when the view receives the rows.
                        totalCount = data.total;
                        view.onPlayHistoryLoaded(data.list);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        view.onPlayHistoryLoadFailed(e);
                    }
                });
    }
}

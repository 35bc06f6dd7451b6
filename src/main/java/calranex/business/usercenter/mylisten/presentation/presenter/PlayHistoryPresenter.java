/*
 * Runs the LoadList and DeleteHistory use cases through the given UseCaseHandler and reports to a
 * PlayHistoryPagingCallback view. A load passes the page's list, or the error, to the view. A
 * successful delete reports nothing. A failed delete calls refreshPlayHistory(0) on the view so
 * the list can be rebuilt.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.domain.UserCenterUseCases;
import calranex.business.usercenter.mylisten.presentation.view.callback.PlayHistoryPagingCallback;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * Pages of the user's play history, and deleting one record (a failed delete reloads the list).
 */
public class PlayHistoryPresenter {

    /**
     * view and handler are protected so a subclass can run extra use cases on the same handler and
     * report to the same view.
     */
    protected final PlayHistoryPagingCallback view;
    private final UserCenterUseCases.LoadList history;
    private final UserCenterUseCases.DeleteHistory delete;
    protected final UseCaseHandler handler;

    public PlayHistoryPresenter(PlayHistoryPagingCallback view, UserCenterUseCases.LoadList history,
                                UserCenterUseCases.DeleteHistory delete, UseCaseHandler handler) {
        this.view = view;
        this.history = history;
        this.delete = delete;
        this.handler = handler;
    }

    /**
     * pageIndex and pageSize go into Request.pn and rn; the audio fields stay null.
     */
    public void loadPlayHistory(int pageIndex, int pageSize) {
        handler.execute(history, new UserCenterUseCases.Request(pageIndex, pageSize, null, null),
                new UseCase.UseCaseCallback<UserCenterUseCases.Response<PlayHistoryEntity.DataEntity>>() {
                    @Override
                    public void onSuccess(UserCenterUseCases.Response<PlayHistoryEntity.DataEntity> response) {
                        view.onLoadPlayHistory(response.value.list);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onLoadPlayHistoryFailed(e);
                    }
                });
    }

    public void deletePlayHistory(String audioId, String collectionId) {
        // DeleteHistory does not read the page fields, so zeros are passed.
        handler.execute(delete, new UserCenterUseCases.Request(0, 0, audioId, collectionId),
                new UseCase.UseCaseCallback<UserCenterUseCases.Response<Void>>() {
                    @Override
                    public void onSuccess(UserCenterUseCases.Response<Void> response) {
                    }

                    @Override
                    public void onError(Exception e) {
                        view.refreshPlayHistory(0);
                    }
                });
    }
}

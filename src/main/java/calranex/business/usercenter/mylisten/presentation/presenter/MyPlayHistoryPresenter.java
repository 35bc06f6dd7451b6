/*
 * Extends the play-history presenter so that loading page 1 first sends the track now playing to
 * the history through SyncHistory, then runs the normal page load. Other pages skip the sync. The
 * sync's outcome does not matter: success and error both continue to the inherited load, so a
 * failed sync never blocks the list.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.domain.UserCenterUseCases;
import calranex.business.usercenter.mylisten.presentation.view.contract.MyPlayHistoryView;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * The play-history tab: the first page is loaded after the track now playing was sent to the
 * history, so it shows up at once.
 */
public class MyPlayHistoryPresenter extends PlayHistoryPresenter {

    private final UserCenterUseCases.SyncHistory sync;

    public MyPlayHistoryPresenter(MyPlayHistoryView view, UserCenterUseCases.LoadList history,
                                  UserCenterUseCases.DeleteHistory delete, UserCenterUseCases.SyncHistory sync) {
        super(view, history, delete, UseCaseHandler.getInstance());
        this.sync = sync;
    }

    @Override
    public void loadPlayHistory(final int pageIndex, final int pageSize) {
        // Pages count from 1 here; any other index is a plain load with no sync.
        if (pageIndex != 1) {
            super.loadPlayHistory(pageIndex, pageSize);
            return;
        }
        // SyncHistory reads none of the request's fields, so zeros and nulls are passed.
        handler.execute(sync, new UserCenterUseCases.Request(0, 0, null, null),
                new UseCase.UseCaseCallback<UserCenterUseCases.Response<Void>>() {
                    @Override
                    public void onSuccess(UserCenterUseCases.Response<Void> response) {
                        // super is qualified by the outer class because this runs inside an
                        // anonymous callback. An unqualified loadPlayHistory would re-enter this
                        // override and sync again.
                        MyPlayHistoryPresenter.super.loadPlayHistory(pageIndex, pageSize);
                    }

                    @Override
                    public void onError(Exception e) {
                        MyPlayHistoryPresenter.super.loadPlayHistory(pageIndex, pageSize);
                    }
                });
    }
}

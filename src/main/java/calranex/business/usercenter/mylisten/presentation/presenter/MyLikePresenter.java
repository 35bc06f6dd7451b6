/*
 * Loads pages of liked audios. loadMyLikeList hands a task to the scheduler, and that task asks
 * the repository for the LIKES list. The page's list, or the failure, is then passed to
 * MyLikeView. The presenter talks to the repository directly rather than through a UseCase.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;
import calranex.business.usercenter.mylisten.presentation.view.contract.MyLikeView;

import service.frame.executor.UseCaseScheduler;

/**
 * Pages of the audios the user liked (the liked tab).
 */
public class MyLikePresenter {

    private final MyLikeView view;
    private final UserCenterRepository repository;
    private final UseCaseScheduler scheduler;

    public MyLikePresenter(MyLikeView view, UserCenterRepository repository, UseCaseScheduler scheduler) {
        this.view = view;
        this.repository = repository;
        this.scheduler = scheduler;
    }

    /**
     * page and pageSize reach the repository as given; no range check is made here.
     */
    public void loadMyLikeList(final int page, final int pageSize) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                repository.loadList(UserCenterRepository.LIKES, page, pageSize, new UserCenterRepository.Callback<PlayHistoryEntity.DataEntity>() {
                    @Override
                    public void onSuccess(PlayHistoryEntity.DataEntity data) {
                        // Only the list goes to the view; other fields of the data entity are
                        // dropped.
                        view.onLoadMyLikeList(data.list);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        view.onLoadMyLikeListFailed(e);
                    }
                });
            }
        });
    }
}

/*
 * Loads pages of bought albums. It hands a task to the scheduler, and that task calls the
 * repository's loadPurchases. The page's list, or the exception, is passed to the
 * PurchaseCollectionCallback view. Like the liked-list presenter, it uses the repository and
 * scheduler directly rather than a UseCase.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;
import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;
import calranex.business.usercenter.mylisten.presentation.view.callback.PurchaseCollectionCallback;

import service.frame.executor.UseCaseScheduler;

/**
 * Pages of the albums the user bought.
 */
public class PurchasePresenter {

    private final PurchaseCollectionCallback view;
    private final UserCenterRepository repository;
    private final UseCaseScheduler scheduler;

    public PurchasePresenter(PurchaseCollectionCallback view, UserCenterRepository repository, UseCaseScheduler scheduler) {
        this.view = view;
        this.repository = repository;
        this.scheduler = scheduler;
    }

    public void loadPurchaseList(final int page, final int pageSize) {
        // The repository call is made from the task given to the scheduler, on whatever thread the
        // scheduler runs it.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                repository.loadPurchases(page, pageSize, new UserCenterRepository.Callback<PurchaseCollectionEntity.DataEntity>() {
                    @Override
                    public void onSuccess(PurchaseCollectionEntity.DataEntity data) {
                        // Only the list goes to the view; other fields of the data entity are
                        // dropped.
                        view.onPurchaseCollectionLoaded(data.list);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        view.onPurchaseCollectionLoadFailed(e);
                    }
                });
            }
        });
    }
}

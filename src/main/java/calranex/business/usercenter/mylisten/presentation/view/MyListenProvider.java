/*
 * Factories for the liked tab: the repository comes from ListConfig's purchase factory, and the
 * scheduler is a new one on each call.
 */
package calranex.business.usercenter.mylisten.presentation.view;

import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;

import service.frame.executor.UseCaseScheduler;

/**
 * Provides the liked tab's repository and scheduler.
 */
public class MyListenProvider {

    public static UserCenterRepository provideMyLikeRepository() {
        return ListConfig.providePurchaseRepository();
    }

    public static UseCaseScheduler provideMyLikeScheduler() {
        return ListConfig.provideScheduler();
    }
}

/*
 * Static factories that build the My-listen use cases, repository and scheduler. Each use-case or
 * repository factory builds a new UserCenterRepository, so none of the returned objects share a
 * repository instance. The handler is the only shared object, as UseCaseHandler.getInstance().
 */
package calranex.business.usercenter.mylisten.presentation.view;

import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;
import calranex.business.usercenter.mylisten.domain.UserCenterUseCases;

import service.frame.executor.UseCaseHandler;
import service.frame.executor.UseCaseScheduler;
import service.frame.executor.UseCaseThreadPoolScheduler;

/**
 * Provides the My-listen screens' use cases, repository and schedulers.
 */
public class ListConfig {

    public static UserCenterUseCases.LoadList providePlayHistoryUseCase() {
        return new UserCenterUseCases.LoadList(UserCenterRepository.HISTORY, new UserCenterRepository());
    }

    public static UserCenterUseCases.DeleteHistory provideDeleteHistoryUseCase() {
        return new UserCenterUseCases.DeleteHistory(new UserCenterRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static UserCenterRepository providePurchaseRepository() {
        return new UserCenterRepository();
    }

    public static UseCaseScheduler provideScheduler() {
        // A new scheduler is built on each call.
        return new UseCaseThreadPoolScheduler();
    }

    public static UserCenterUseCases.LoadList provideSubscribeUseCase() {
        return new UserCenterUseCases.LoadList(UserCenterRepository.SUBSCRIPTIONS, new UserCenterRepository());
    }

    /**
     * The record use case is the play-history list itself, built fresh on each call.
     */
    public static UserCenterUseCases.LoadList provideRecordUseCase() {
        return providePlayHistoryUseCase();
    }
}

/*
 * Factories for the play-history tab's three use cases. Load and delete come from ListConfig,
 * while the sync use case is built here with its own new repository.
 */
package calranex.business.usercenter.mylisten.presentation.view;

import calranex.business.usercenter.mylisten.data.source.UserCenterRepository;
import calranex.business.usercenter.mylisten.domain.UserCenterUseCases;

/**
 * Provides the play-history tab's use cases.
 */
public class MyListenInjection {

    public static UserCenterUseCases.LoadList provideLoadPlayHistory() {
        return ListConfig.providePlayHistoryUseCase();
    }

    public static UserCenterUseCases.DeleteHistory provideDeletePlayHistory() {
        return ListConfig.provideDeleteHistoryUseCase();
    }

    public static UserCenterUseCases.SyncHistory provideSyncPlayHistory() {
        return new UserCenterUseCases.SyncHistory(new UserCenterRepository());
    }
}

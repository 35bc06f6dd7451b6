/*
 * Assembles the send-book repository, builds each send-book use case on top of it, and hands out
 * the shared use-case handler. Each provider first asks the MagiRain hook whether it takes over
 * the call; when it does, the hook's value is returned and nothing is built.
 * provideTasksRepository keeps its repository behind a static weak reference. While any use case
 * still holds that repository, every provider reuses it. Once it has been collected, the next call
 * builds a new one.
 */
package calranex.business.doings.injection;

import calranex.business.doings.sendbook.net.RestApiImpl;
import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;
import calranex.business.doings.sendbook.data.repository.source.SendBookCloudDataSource;
import calranex.business.doings.sendbook.domain.MergeDataUseCase;
import calranex.business.doings.sendbook.domain.ReceiveDiversionBookUseCase;
import calranex.business.doings.sendbook.domain.ReceiveHuoDongBookUseCase;
import calranex.business.doings.sendbook.domain.SendMoneyOnTaskTenMinutesUseCase;
import calranex.business.doings.sendbook.domain.TransferBookUseCase;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {

    // Held weakly; rebuilt on demand once it has been collected.
    private static WeakReference<SendBookDataSourceProxy> cachedRepository;

    /**
     * Returns the cached repository if it is still reachable, otherwise builds the REST-backed
     * chain and caches it weakly.
     */
    public static SendBookDataSourceProxy provideTasksRepository() {

        // When the hook claims this call, its substitute result is cast and returned, and the
        // cache is neither read nor touched.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideTasksRepository", "Laiting/business/doings/sendbook/data/repository/SendBookDoingsRepository;", "")) {
            return (SendBookDataSourceProxy) MagiRain.doReturnElseIfBody();
        }
        // Covers both empty cases: before the first call the reference itself is null, and after
        // collection get() yields null.
        SendBookDataSourceProxy repository = null == cachedRepository ? null : cachedRepository.get();
        if (null == repository) {
            // The chain runs from the REST client through the cloud data source to the proxy, so
            // every use case below reaches the network only through this proxy.
            repository = new SendBookDataSourceProxy(new SendBookCloudDataSource(new RestApiImpl()));
            // A new WeakReference replaces the old one, so a collected repository never lingers in
            // the cache.
            cachedRepository = new WeakReference<>(repository);
        }

        return repository;

    }

    public static ReceiveDiversionBookUseCase provideReceiveDiversionBookResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideReceiveDiversionBookResult", "Laiting/business/doings/sendbook/domain/GetReceiveDiversionBookResult;", "")) {
            return (ReceiveDiversionBookUseCase) MagiRain.doReturnElseIfBody();
        }
        // A new use case object is built on every call; only the repository underneath may be
        // shared.
        return new ReceiveDiversionBookUseCase(provideTasksRepository());
    }

    public static ReceiveHuoDongBookUseCase provideReceiveHuoDongResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideReceiveHuoDongResult", "Laiting/business/doings/sendbook/domain/GetReceiveHuoDongBookResult;", "")) {
            return (ReceiveHuoDongBookUseCase) MagiRain.doReturnElseIfBody();
        }
        return new ReceiveHuoDongBookUseCase(provideTasksRepository());
    }

    public static TransferBookUseCase provideTransferBookResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideTransferBookResult", "Laiting/business/doings/sendbook/domain/GetTransferBookResult;", "")) {
            return (TransferBookUseCase) MagiRain.doReturnElseIfBody();
        }
        return new TransferBookUseCase(provideTasksRepository());
    }

    public static SendMoneyOnTaskTenMinutesUseCase provideSendMoneyOnTaskTenMinutesResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideSendMoneyOnTaskTenMinutesResult", "Laiting/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult;", "")) {
            return (SendMoneyOnTaskTenMinutesUseCase) MagiRain.doReturnElseIfBody();
        }
        return new SendMoneyOnTaskTenMinutesUseCase(provideTasksRepository());
    }

    public static MergeDataUseCase provideMergeDataResult() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideMergeDataResult", "Laiting/business/doings/sendbook/domain/MergeDataResult;", "")) {
            return (MergeDataUseCase) MagiRain.doReturnElseIfBody();
        }
        return new MergeDataUseCase(provideTasksRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {

        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        // The handler comes from UseCaseHandler's own getInstance, so this provider adds nothing
        // beyond the hook check.
        return UseCaseHandler.getInstance();

    }
}

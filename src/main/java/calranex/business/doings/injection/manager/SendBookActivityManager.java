/*
 * Runs the five send-book operations (book transfer, diversion book, activity book, ten-minute
 * money, data merge) through the shared UseCaseHandler and relays each outcome to a
 * caller-supplied IDoingsManager callback. A single lazily created instance owns one use case of
 * each kind, all obtained from Injection when that instance is constructed. Each public method
 * packs its arguments into the use case's request values and submits them with an anonymous
 * callback. On success that callback goes through a named helper. On error it passes the exception
 * straight through. Every method and callback first gives the MagiRain hook the chance to take
 * over and skip the body.
 */
package calranex.business.doings.injection.manager;

import calranex.business.doings.sendbook.domain.MergeDataUseCase;
import calranex.business.doings.sendbook.domain.ReceiveDiversionBookUseCase;
import calranex.business.doings.sendbook.domain.ReceiveHuoDongBookUseCase;
import calranex.business.doings.sendbook.domain.SendMoneyOnTaskTenMinutesUseCase;
import calranex.business.doings.sendbook.domain.TransferBookUseCase;
import calranex.business.doings.injection.Injection;

import business.interfaces.IDoingsManager;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

import java.util.Map;

public class SendBookActivityManager {
    /**
     * Stays null until the first getInstance call that the hook does not intercept.
     */
    private static SendBookActivityManager instance = null;

    /**
     * These field initializers run once per instance, so all calls on the singleton reuse the same
     * use case objects and whatever repository Injection supplied at that moment.
     */
    private ReceiveDiversionBookUseCase receiveDiversionBookUseCase = Injection.provideReceiveDiversionBookResult();
    private TransferBookUseCase transferBookUseCase = Injection.provideTransferBookResult();
    private ReceiveHuoDongBookUseCase receiveHuoDongBookUseCase = Injection.provideReceiveHuoDongResult();
    private SendMoneyOnTaskTenMinutesUseCase sendMoneyOnTaskTenMinutesUseCase = Injection.provideSendMoneyOnTaskTenMinutesResult();
    private MergeDataUseCase mergeDataUseCase = Injection.provideMergeDataResult();

    /**
     * Synchronized on the class, so concurrent first calls cannot each construct a manager and
     * build a second set of use cases.
     */
    public synchronized static SendBookActivityManager getInstance() {

        // When the hook intercepts, its object is returned and the singleton field is left
        // unchanged.
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "getInstance", "Laiting/business/doings/sendbook/presentation/manager/SendBookActivityManager;", "")) {
            return (SendBookActivityManager) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new SendBookActivityManager();
        }
        return instance;

    }

    /**
     * Starts a book transfer that takes no input; the callback may be null, in which case the
     * outcome is dropped.
     */
    public void transferBook(final IDoingsManager.TransferBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "transferBook", "V", "Lbusiness/interfaces/IDoingsManager$TransferBookCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The transfer request carries no values, so the use case decides everything from its
        // repository.
        Injection.provideUseCaseHandler().execute(transferBookUseCase, new TransferBookUseCase.TransferBookRequestValues(), new UseCase.UseCaseCallback<TransferBookUseCase.TransferBookResponse>() {

            @Override
            public void onSuccess(TransferBookUseCase.TransferBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$1", "onSuccess", "V", "Ljava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The generic onSuccess only forwards to the typed helper, which holds the hook
                // check and the callback logic.
                onTransferBookSuccess(response);
            }

            // Called only from onSuccess above; its own hook check runs after the one in
            // onSuccess, so either hook can stop delivery.
            public void onTransferBookSuccess(TransferBookUseCase.TransferBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$1", "onSuccess", "V", "Laiting/business/doings/sendbook/domain/GetTransferBookResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The callback is captured from the enclosing call, and null means the caller
                // asked for no notification.
                if (callback != null) {
                    // Success is reported without the response object, so callers learn only that
                    // the transfer completed.
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$1", "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * Submits a diversion-book claim built from four string arguments; none of them is checked
     * here, so null or empty values reach the use case unchanged.
     */
    public void receiveDiversionBook(String activityId, String biqushuTaskId, String userId, String chapterNum, final IDoingsManager.DiversionBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{activityId, biqushuTaskId, userId, chapterNum, callback}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "receiveDiversionBook", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$ReceiveDiversionBookCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The request values take the arguments in the same order as this method's parameters,
        // activity id first and chapter number last.
        Injection.provideUseCaseHandler().execute(receiveDiversionBookUseCase, new ReceiveDiversionBookUseCase.ReceiveDiversionBookRequestValues(activityId, biqushuTaskId, userId, chapterNum), new UseCase.UseCaseCallback<ReceiveDiversionBookUseCase.ReceiveDiversionBookResponse>() {

            @Override
            public void onSuccess(ReceiveDiversionBookUseCase.ReceiveDiversionBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$2", "onSuccess", "V", "Ljava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                onReceiveDiversionBookSuccess(response);
            }

            public void onReceiveDiversionBookSuccess(ReceiveDiversionBookUseCase.ReceiveDiversionBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$2", "onSuccess", "V", "Laiting/business/doings/sendbook/domain/GetReceiveDiversionBookResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // As with the transfer, the response is discarded and only a bare success is
                    // signalled.
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$2", "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // Failures of any kind reach the caller through onFailure with the original
                    // exception.
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * Submits an activity-book claim keyed by an int activity id plus three user strings.
     */
    public void receiveHuoDongBook(int huodongId, String userId, String biqushuUid, String biqushuUserName, final IDoingsManager.HuoDongBookCallback callback) {
        // The int id is boxed with Integer.valueOf because the hook takes its arguments as an
        // Object array.
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(huodongId), userId, biqushuUid, biqushuUserName, callback}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "receiveHuoDongBook", "V", "ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$ReceiveHuoDongBookCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The request values keep the parameter order: activity id, user id, biqushuUid, then
        // biqushuUserName.
        Injection.provideUseCaseHandler().execute(receiveHuoDongBookUseCase, new ReceiveHuoDongBookUseCase.ReceiveHuoDongBookRequestValues(huodongId, userId, biqushuUid, biqushuUserName), new UseCase.UseCaseCallback<ReceiveHuoDongBookUseCase.ReceiveHuoDongBookResponse>() {

            @Override
            public void onSuccess(ReceiveHuoDongBookUseCase.ReceiveHuoDongBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$3", "onSuccess", "V", "Ljava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                onReceiveHuoDongBookSuccess(response);
            }

            public void onReceiveHuoDongBookSuccess(ReceiveHuoDongBookUseCase.ReceiveHuoDongBookResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$3", "onSuccess", "V", "Laiting/business/doings/sendbook/domain/GetReceiveHuoDongBookResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // Only success is reported, with no data from the response.
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$3", "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * Submits the ten-minute money request for the given PartUID and book id; it is the only
     * operation whose success carries a result back to the caller.
     */
    public void sendMoneyOnTaskTenMinutes(String PartUID, String bookId, final IDoingsManager.SendMoneyCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{PartUID, bookId, callback}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "sendMoneyOnTaskTenMinutes", "V", "Ljava/lang/String;Ljava/lang/String;Lbusiness/interfaces/IDoingsManager$SendMoneyOnTaskTenMinutesCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Both strings go into the request values unchecked, PartUID first and then bookId.
        Injection.provideUseCaseHandler().execute(sendMoneyOnTaskTenMinutesUseCase, new SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesRequestValues(PartUID, bookId), new UseCase.UseCaseCallback<SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesResponse>() {

            @Override
            public void onSuccess(SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$4", "onSuccess", "V", "Ljava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                onSendMoneySuccess(response);
            }

            public void onSendMoneySuccess(SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$4", "onSuccess", "V", "Laiting/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // Reads the sendMoney field directly from the response, so a null response
                    // here would throw before the callback is reached.
                    callback.onSuccess(response.sendMoney);
                }
            }

            @Override
            public void onError(Exception response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$4", "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // Errors are relayed unchanged, as in the other operations.
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * Submits a merge of the given key-value map; the map reference is handed to the request
     * values as is.
     */
    public void mergeData(Map<String, String> map, final IDoingsManager.MergeCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{map, callback}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager", "mergeData", "V", "Ljava/util/Map;Lbusiness/interfaces/IDoingsManager$MergeDataCallback;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The merge reuses the single MergeDataUseCase held by this manager, so successive merges
        // run through the same use case object.
        Injection.provideUseCaseHandler().execute(mergeDataUseCase, new MergeDataUseCase.MergeDataRequestValues(map), new UseCase.UseCaseCallback<MergeDataUseCase.MergeDataResponse>() {

            @Override
            public void onSuccess(MergeDataUseCase.MergeDataResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$5", "onSuccess", "V", "Ljava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                onMergeDataSuccess(response);
            }

            public void onMergeDataSuccess(MergeDataUseCase.MergeDataResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$5", "onSuccess", "V", "Laiting/business/doings/sendbook/domain/MergeDataResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // The merge response is not passed on; callers get only a success signal.
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception response) {
                if (MagiRain.interceptMethod(this, new Object[]{response}, "calranex/business/doings/sendbook/presentation/manager/SendBookActivityManager$5", "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (callback != null) {
                    // Any failure reported by the handler ends here and reaches a non-null
                    // callback unchanged.
                    callback.onFailure(response);
                }
            }
        });
    }
}

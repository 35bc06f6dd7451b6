/*
 * Declares the contract for five asynchronous send-book operations. Every method returns void and
 * reports its outcome only through the matching callback interface nested below. Each callback has
 * one success method and one error method.
 */
package calranex.business.doings.sendbook.data.repository;

import business.interfaces.IDoingsManager;

import java.util.Map;

public interface SendBookDataSource {

    void receiveDiversionBook(String firstArg, String secondArg, String thirdArg, String fourthArg, ReceiveDiversionBookCallback callback);

    void receiveHuoDongBook(int intArg, String firstArg, String secondArg, String thirdArg, ReceiveHuoDongBookCallback callback);

    void transferBook(TransferBookCallback callback);

    void sendMoneyOnTaskTenMinutes(String firstArg, String secondArg, SendMoneyOnTaskTenMinutesCallback callback);

    void mergeData(Map<String, String> data, MergeDataCallback callback);

    interface ReceiveDiversionBookCallback {
        void onSuccess();

        void onError(Exception e);
    }

    interface ReceiveHuoDongBookCallback {
        void onSuccess();

        void onError(Exception e);
    }

    interface TransferBookCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /**
     * This is the only callback whose success carries data: the IDoingsManager.SendMoney value
     * that the cloud source hands up unchanged.
     */
    interface SendMoneyOnTaskTenMinutesCallback {
        void onSuccess(IDoingsManager.SendMoney sendMoney);

        void onError(Exception e);
    }

    interface MergeDataCallback {
        void onSuccess();

        void onError(Exception e);
    }


}

/*
 * Declares the asynchronous network calls for the book-gift and reward pop-window flows. Each
 * method returns nothing and instead takes a callback whose onSuccess or onFailure reports the
 * outcome once the request finishes.
 */
package calranex.business.doings.sendbook.net;

import business.interfaces.IDoingsManager;

import java.util.Map;

public interface RestApi {

    void receiveDiversionBook(String channel, String collectionId, String expire, String sign,
            ReceiveDiversionBookCallBack callback);

    void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign,
            ReceiveHuoDongBookCallBack callback);

    void transferBook(TransferBookCallBack callback);

    /**
     * Only this call hands a result object, the parsed SendMoney data, to its callback; every
     * other callback just signals completion or passes on an exception.
     */
    void sendMoneyOnTaskTenMinutes(String userToken, String join, SendMoneyOnTaskTenMinutesCallback callback);

    void mergeData(Map<String, String> params, MergeDataCallback callback);

    public interface ReceiveDiversionBookCallBack {

        void onSuccess();

        void onFailure(Exception e);

    }

    public interface ReceiveHuoDongBookCallBack {

        void onSuccess();

        void onFailure(Exception e);

    }

    public interface TransferBookCallBack {

        void onSuccess();

        void onFailure(Exception e);

    }

    public interface SendMoneyOnTaskTenMinutesCallback {

        void onSuccess(IDoingsManager.SendMoney sendMoney);

        void onFailure(Exception e);

    }

    public interface MergeDataCallback {

        void onSuccess();

        void onFailure(Exception e);

    }

}

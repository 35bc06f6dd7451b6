/*
 * Sends the five send-book operations to a RestApi and converts its results into
 * SendBookDataSource callbacks. Unless MagiRain.interceptMethod claims the call, each method hands
 * its arguments to the same-named RestApi method along with an anonymous adapter. The adapter maps
 * RestApi onSuccess to the caller's onSuccess and RestApi onFailure to onError. The adapters check
 * the interception hook again before relaying, and they skip relaying when the caller's callback
 * is null. Callbacks run on whatever thread RestApi uses to invoke them, since this class does not
 * switch threads.
 */
package calranex.business.doings.sendbook.data.repository.source;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.net.RestApi;

import business.interfaces.IDoingsManager;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class SendBookCloudDataSource implements SendBookDataSource {

    /**
     * Set only in the constructor and shared by all five operations; no method checks it for null.
     */
    private RestApi restApi;

    public SendBookCloudDataSource(RestApi restApi) {
        this.restApi = restApi;
    }

    @Override
    public void receiveDiversionBook(String firstArg, String secondArg, String thirdArg, String fourthArg, final ReceiveDiversionBookCallback callback) {
        // When this returns true the REST call is never made, so this method invokes neither of
        // the caller's callbacks.
        if (MagiRain.interceptMethod(this, new Object[]{firstArg, secondArg, thirdArg, fourthArg, callback}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource", "receiveDiversionBook", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$ReceiveDiversionBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // The callback parameter is final so the anonymous adapter can capture it. The adapter
            // is the only place the caller's callback is used.
            restApi.receiveDiversionBook(firstArg, secondArg, thirdArg, fourthArg, new RestApi.ReceiveDiversionBookCallBack() {
                @Override
                public void onSuccess() {
                    // This hook is keyed to the adapter and gets an empty argument array because
                    // onSuccess takes none. On true, the caller is not told of the success.
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$1", "onReceiveDiversionBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Errors are passed on as the same Exception object the RestApi supplied,
                    // without wrapping.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$1", "onReceiveDiversionBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void receiveHuoDongBook(int intArg, String firstArg, String secondArg, String thirdArg, final ReceiveHuoDongBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{intArg, firstArg, secondArg, thirdArg, callback}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource", "receiveHuoDongBook", "V", "ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$ReceiveHuoDongBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // Arguments go to RestApi in the order received, int first. The adapter below follows
            // the diversion-book one: success goes to onSuccess and failure to onError.
            restApi.receiveHuoDongBook(intArg, firstArg, secondArg, thirdArg, new RestApi.ReceiveHuoDongBookCallBack() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$2", "onReceiveHuoDongBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$2", "onReceiveHuoDongBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        // If the request fails and the callback is null, the exception goes
                        // nowhere: nothing here logs or rethrows it.
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void transferBook(final TransferBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource", "transferBook", "V", "Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$TransferBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            // transferBook takes no request data, so only the adapter is passed to RestApi.
            restApi.transferBook(new RestApi.TransferBookCallBack() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$3", "onTransferBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A transfer failure is reported only to the caller's onError; this class does
                    // not retry or fall back.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$3", "onTransferBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void sendMoneyOnTaskTenMinutes(String firstArg, String secondArg, final SendMoneyOnTaskTenMinutesCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg, secondArg, callback}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource", "sendMoneyOnTaskTenMinutes", "V", "Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$SendMoneyOnTaskTenMinutesCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only this RestApi callback returns a payload, an IDoingsManager.SendMoney, which is
            // relayed to the caller.
            restApi.sendMoneyOnTaskTenMinutes(firstArg, secondArg, new RestApi.SendMoneyOnTaskTenMinutesCallback() {
                @Override
                public void onSuccess(IDoingsManager.SendMoney sendMoney) {
                    // The payload is included in the interception argument array, so the hook
                    // receives the same value the caller would have received.
                    if (MagiRain.interceptMethod(this, new Object[]{sendMoney}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$4", "onSendMoneyOnTaskTenMinutesSuccess", "V", "Lbusiness/interfaces/IDoingsManager$SendMoney;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        // The SendMoney instance is forwarded as is, so a null payload from
                        // RestApi reaches the caller as null.
                        callback.onSuccess(sendMoney);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$4", "onSendMoneyOnTaskTenMinutesFail", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void mergeData(Map<String, String> data, final MergeDataCallback callback) {
        // The map is passed through without checks; empty or null maps are left for RestApi to
        // handle.
        if (MagiRain.interceptMethod(this, new Object[]{data, callback}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource", "mergeData", "V", "Ljava/util/Map;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$MergeDataCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            restApi.mergeData(data, new RestApi.MergeDataCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$5", "onMergeDataSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Both adapter methods follow the same order as the other four operations:
                    // hook first, then the null check, then the relay.
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/data/repository/source/SendBookDoingsCloudDataSource$5", "onMergeDataFail", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

}

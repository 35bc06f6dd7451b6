/*
 * Wraps another SendBookDataSource and forwards each of the five calls to it with the same
 * arguments and callback. Every method first offers the call to MagiRain.interceptMethod, passing
 * the receiver, an array of the arguments, and class, method and signature strings. If that
 * returns true, MagiRain.doElseIfBody runs instead and the wrapped source is not reached, so this
 * layer fires no callback.
 */
package calranex.business.doings.sendbook.data.repository;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

public class SendBookDataSourceProxy implements SendBookDataSource {

    /**
     * The delegate is set once in the constructor and is not null-checked. A null here surfaces as
     * a NullPointerException on the first call that is not intercepted.
     */
    private SendBookDataSource dataSource;

    public SendBookDataSourceProxy(SendBookDataSource sendBookDataSource) {
        dataSource = sendBookDataSource;
    }

    @Override
    public void receiveDiversionBook(String firstArg, String secondArg, String thirdArg, String fourthArg, ReceiveDiversionBookCallback callback) {
        // The argument array lists the parameters in declaration order, as the JVM-style type
        // descriptor beside it does. "V" is the descriptor for a void return.
        if (MagiRain.interceptMethod(this, new Object[]{firstArg, secondArg, thirdArg, fourthArg, callback}, "calranex/business/doings/sendbook/data/repository/SendBookDoingsRepository", "receiveDiversionBook", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$ReceiveDiversionBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.receiveDiversionBook(firstArg, secondArg, thirdArg, fourthArg, callback);
        }
    }

    @Override
    public void receiveHuoDongBook(int intArg, String firstArg, String secondArg, String thirdArg, ReceiveHuoDongBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{intArg, firstArg, secondArg, thirdArg, callback}, "calranex/business/doings/sendbook/data/repository/SendBookDoingsRepository", "receiveHuoDongBook", "V", "ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$ReceiveHuoDongBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.receiveHuoDongBook(intArg, firstArg, secondArg, thirdArg, callback);
        }
    }

    @Override
    public void transferBook(TransferBookCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/doings/sendbook/data/repository/SendBookDoingsRepository", "transferBook", "V", "Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$TransferBookCallBack;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.transferBook(callback);
        }
    }

    @Override
    public void sendMoneyOnTaskTenMinutes(String firstArg, String secondArg, SendMoneyOnTaskTenMinutesCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg, secondArg, callback}, "calranex/business/doings/sendbook/data/repository/SendBookDoingsRepository", "sendMoneyOnTaskTenMinutes", "V", "Ljava/lang/String;Ljava/lang/String;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$SendMoneyOnTaskTenMinutesCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            dataSource.sendMoneyOnTaskTenMinutes(firstArg, secondArg, callback);
        }
    }

    @Override
    public void mergeData(Map<String, String> data, MergeDataCallback callback) {
        if (MagiRain.interceptMethod(this, new Object[]{data, callback}, "calranex/business/doings/sendbook/data/repository/SendBookDoingsRepository", "mergeData", "V", "Ljava/util/Map;Laiting/business/doings/sendbook/data/repository/SendBookDoingsDataSource$MergeDataCallback;")) {
            MagiRain.doElseIfBody();
        } else {
            // The map and callback pass through untouched, and a null callback is left for the
            // delegate to handle.
            dataSource.mergeData(data, callback);
        }
    }

}

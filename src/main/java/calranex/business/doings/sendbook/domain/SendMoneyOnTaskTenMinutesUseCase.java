/*
 * Runs the ten-minute-task send-money call as a UseCase. executeUseCase passes two strings from
 * the request to the repository proxy. On success it wraps the returned IDoingsManager.SendMoney
 * in a SendMoneyOnTaskTenMinutesResponse for the UseCase callback; on error it passes the
 * exception on. Unlike the other use cases shown, its response carries data.
 */
package calranex.business.doings.sendbook.domain;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;

import business.interfaces.IDoingsManager;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class SendMoneyOnTaskTenMinutesUseCase extends UseCase<SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesRequestValues, SendMoneyOnTaskTenMinutesUseCase.SendMoneyOnTaskTenMinutesResponse> {

    private SendBookDataSourceProxy repository;

    public SendMoneyOnTaskTenMinutesUseCase(SendBookDataSourceProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(SendMoneyOnTaskTenMinutesRequestValues firstArg) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg}, "calranex/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult", "executeUseCase", "V", "Laiting/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // firstArg and secondArg map directly onto the data source's parameters of the same
            // names.
            repository.sendMoneyOnTaskTenMinutes(firstArg.firstArg, firstArg.secondArg, new SendBookDataSource.SendMoneyOnTaskTenMinutesCallback() {
                @Override
                public void onSuccess(IDoingsManager.SendMoney sendMoney) {
                    // The payload is part of the hook's argument array.
                    if (MagiRain.interceptMethod(this, new Object[]{sendMoney}, "calranex/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult$1", "onSendMoneyOnTaskTenMinutesSuccess", "V", "Lbusiness/interfaces/IDoingsManager$SendMoney;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The SendMoney reference is stored without validation. A null from the
                        // data layer produces a response whose sendMoney is null.
                        SendMoneyOnTaskTenMinutesResponse response = new SendMoneyOnTaskTenMinutesResponse(sendMoney);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/domain/SendMoneyOnTaskTenMinutesResult$1", "onSendMoneyOnTaskTenMinutesFail", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static class SendMoneyOnTaskTenMinutesRequestValues implements RequestValues {

        /**
         * These fields are public and mutable, unlike the private fields of the receive-book
         * requests. executeUseCase reads them directly.
         */
        public String firstArg;
        public String secondArg;

        public SendMoneyOnTaskTenMinutesRequestValues(String firstArg, String secondArg) {
            this.firstArg = firstArg;
            this.secondArg = secondArg;
        }

    }

    public static class SendMoneyOnTaskTenMinutesResponse implements ResponseValue {

        /**
         * Public field holding the same instance the data source delivered; consumers read it
         * directly.
         */
        public IDoingsManager.SendMoney sendMoney;

        public SendMoneyOnTaskTenMinutesResponse(IDoingsManager.SendMoney sendMoney) {
            this.sendMoney = sendMoney;
        }

    }

}

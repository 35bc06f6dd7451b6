/*
 * Adapts the HuoDong book receive to the UseCase framework. executeUseCase forwards an int and
 * three strings from the request to the repository proxy. It then reports an empty
 * ReceiveHuoDongBookResponse or the repository's exception through the UseCase callback.
 */
package calranex.business.doings.sendbook.domain;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class ReceiveHuoDongBookUseCase extends UseCase<ReceiveHuoDongBookUseCase.ReceiveHuoDongBookRequestValues, ReceiveHuoDongBookUseCase.ReceiveHuoDongBookResponse> {

    private SendBookDataSourceProxy repository;

    public ReceiveHuoDongBookUseCase(SendBookDataSourceProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ReceiveHuoDongBookRequestValues firstArg) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg}, "calranex/business/doings/sendbook/domain/GetReceiveHuoDongBookResult", "executeUseCase", "V", "Laiting/business/doings/sendbook/domain/GetReceiveHuoDongBookResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The field names are offset from the parameter names. The request's secondArg,
            // thirdArg and fourthArg become the data source's firstArg, secondArg and thirdArg,
            // while intArg stays intArg. For example, a request built as (5, "a", "b", "c")
            // reaches receiveHuoDongBook as intArg 5, firstArg "a", secondArg "b" and thirdArg
            // "c".
            repository.receiveHuoDongBook(firstArg.intArg, firstArg.secondArg, firstArg.thirdArg, firstArg.fourthArg, new SendBookDataSource.ReceiveHuoDongBookCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/domain/GetReceiveHuoDongBookResult$1", "onReceiveHuoDongBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The response is empty, so callers learn only that the operation
                        // succeeded.
                        ReceiveHuoDongBookResponse response = new ReceiveHuoDongBookResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/domain/GetReceiveHuoDongBookResult$1", "onReceiveHuoDongBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Errors go straight to the UseCase callback without wrapping.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class ReceiveHuoDongBookRequestValues implements RequestValues {

        private int intArg;
        private String secondArg;
        private String thirdArg;
        private String fourthArg;

        /**
         * The int is a primitive and cannot be absent. The three strings are stored as given,
         * including null.
         */
        public ReceiveHuoDongBookRequestValues(int intArg, String secondArg, String thirdArg, String fourthArg) {
            this.intArg = intArg;
            this.secondArg = secondArg;
            this.thirdArg = thirdArg;
            this.fourthArg = fourthArg;
        }
    }

    public static final class ReceiveHuoDongBookResponse implements ResponseValue {
    }

}

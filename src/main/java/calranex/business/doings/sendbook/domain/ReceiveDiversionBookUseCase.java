/*
 * Adapts the diversion-book receive to the UseCase framework. executeUseCase unpacks four strings
 * from the request values and calls the repository proxy. The proxy's success becomes an empty
 * ReceiveDiversionBookResponse, and its error goes to the UseCase callback's onError, so no data
 * comes back on success.
 */
package calranex.business.doings.sendbook.domain;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class ReceiveDiversionBookUseCase extends UseCase<ReceiveDiversionBookUseCase.ReceiveDiversionBookRequestValues, ReceiveDiversionBookUseCase.ReceiveDiversionBookResponse> {

    /**
     * Typed as the proxy rather than the interface, so every call passes through the proxy's
     * MagiRain interception check before reaching the real source.
     */
    private SendBookDataSourceProxy repository;

    public ReceiveDiversionBookUseCase(SendBookDataSourceProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ReceiveDiversionBookRequestValues firstArg) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg}, "calranex/business/doings/sendbook/domain/GetReceiveDiversionBookResult", "executeUseCase", "V", "Laiting/business/doings/sendbook/domain/GetReceiveDiversionBookResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The four private request fields are readable here because a nested class's private
            // members are visible to its enclosing class. They are passed in the same order they
            // were given to the constructor.
            repository.receiveDiversionBook(firstArg.firstArg, firstArg.secondArg, firstArg.thirdArg, firstArg.fourthArg, new SendBookDataSource.ReceiveDiversionBookCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/domain/GetReceiveDiversionBookResult$1", "onReceiveDiversionBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        ReceiveDiversionBookResponse response = new ReceiveDiversionBookResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/domain/GetReceiveDiversionBookResult$1", "onReceiveDiversionBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception from the data source is forwarded unchanged, with no
                        // mapping to a domain error.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    /**
     * Fixed after construction, since the fields are private and have no setters. Any of them may
     * be null, as nothing checks them.
     */
    public static final class ReceiveDiversionBookRequestValues implements RequestValues {
        private String firstArg;
        private String secondArg;
        private String thirdArg;
        private String fourthArg;

        public ReceiveDiversionBookRequestValues(String firstArg, String secondArg, String thirdArg, String fourthArg) {
            this.firstArg = firstArg;
            this.secondArg = secondArg;
            this.thirdArg = thirdArg;
            this.fourthArg = fourthArg;
        }
    }

    public static final class ReceiveDiversionBookResponse implements ResponseValue {
    }

}

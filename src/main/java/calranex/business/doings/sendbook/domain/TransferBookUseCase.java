/*
 * Runs the book transfer as a UseCase. executeUseCase ignores its request values and asks the
 * repository proxy to transfer. It reports either an empty TransferBookResponse or the
 * repository's exception through the UseCase callback.
 */
package calranex.business.doings.sendbook.domain;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class TransferBookUseCase extends UseCase<TransferBookUseCase.TransferBookRequestValues, TransferBookUseCase.TransferBookResponse> {

    private SendBookDataSourceProxy repository;

    public TransferBookUseCase(SendBookDataSourceProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(TransferBookRequestValues firstArg) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg}, "calranex/business/doings/sendbook/domain/GetTransferBookResult", "executeUseCase", "V", "Laiting/business/doings/sendbook/domain/GetTransferBookResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The request argument is not read, since transferBook takes no input. Any
            // TransferBookRequestValues instance, even null, leads to the same call.
            repository.transferBook(new SendBookDataSource.TransferBookCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/domain/GetTransferBookResult$1", "onTransferBookSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Success carries no data, so the response is an empty marker built fresh
                        // each time.
                        TransferBookResponse response = new TransferBookResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/domain/GetTransferBookResult$1", "onTransferBookError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The error goes to the UseCase callback unchanged.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    /**
     * Has no fields; it fills the UseCase request type parameter.
     */
    public static class TransferBookRequestValues implements RequestValues {

    }

    /**
     * Has no fields either, so onSuccess tells the caller only that the transfer finished.
     */
    public static class TransferBookResponse implements ResponseValue {

    }

}

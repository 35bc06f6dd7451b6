/*
 * Runs the merge-data operation as a UseCase. executeUseCase passes the request's map to the
 * repository proxy. On success it answers the UseCase callback with an empty MergeDataResponse,
 * and on error it passes on the repository's exception. The request carries only the map and the
 * response carries nothing, so success is the sole result.
 */
package calranex.business.doings.sendbook.domain;

import calranex.business.doings.sendbook.data.repository.SendBookDataSource;

import calranex.business.doings.sendbook.data.repository.SendBookDataSourceProxy;

import com.baidu.magirain.method.MagiRain;

import java.util.Map;

import service.frame.executor.UseCase;

public class MergeDataUseCase extends UseCase<MergeDataUseCase.MergeDataRequestValues, MergeDataUseCase.MergeDataResponse> {

    private SendBookDataSourceProxy repository;

    public MergeDataUseCase(SendBookDataSourceProxy repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(MergeDataRequestValues firstArg) {
        if (MagiRain.interceptMethod(this, new Object[]{firstArg}, "calranex/business/doings/sendbook/domain/MergeDataResult", "executeUseCase", "V", "Laiting/business/doings/sendbook/domain/MergeDataResult$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // A non-null callback is always passed, so unless an interception hook claims it, the
            // outcome reaches this use case.
            repository.mergeData(firstArg.data, new SendBookDataSource.MergeDataCallback() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/doings/sendbook/domain/MergeDataResult$1", "onMergeDataSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // getUseCaseCallback() is read when the reply arrives, not when
                        // executeUseCase starts. A new empty response is built for each success.
                        MergeDataResponse response = new MergeDataResponse();
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/doings/sendbook/domain/MergeDataResult$1", "onMergeDataFail", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static class MergeDataRequestValues implements RequestValues {

        /**
         * The field is public and mutable. executeUseCase reads it directly and passes the same
         * map instance on.
         */
        public Map<String, String> data;

        public MergeDataRequestValues(Map<String, String> data) {
            this.data = data;
        }

    }

    public static class MergeDataResponse implements ResponseValue {

    }

}

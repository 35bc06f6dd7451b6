/*
 * A job holds its request values and a callback, both set before run calls the subclass's
 * executeUseCase. The subclass reports its result through getUseCaseCallback.
 */
package service.frame.executor;

/**
 * One job of the app: takes its request values, runs executeUseCase and reports to its callback.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q requestValues;
    private UseCaseCallback<P> useCaseCallback;

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public Q getRequestValues() {
        return requestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    /**
     * Package-private, so only code in this package, such as UseCaseHandler, starts the job. The
     * values must be set first, or executeUseCase receives null.
     */
    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Exception e);
    }
}

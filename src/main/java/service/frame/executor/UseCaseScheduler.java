package service.frame.executor;

/**
 * Where use cases run and where their answers are delivered.
 */
public interface UseCaseScheduler {

    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(V response, UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValue> void onError(Exception exception, UseCase.UseCaseCallback<V> callback);
}

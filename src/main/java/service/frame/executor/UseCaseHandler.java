/*
 * Keeps one lazily built shared instance backed by a thread-pool scheduler, while still allowing
 * handlers built with other schedulers. execute stores the values on the use case, wraps the
 * caller's callback so results pass through the scheduler, and then queues the job.
 */
package service.frame.executor;

/**
 * Runs use cases on the scheduler's workers and hands their answers to the caller's callback on
 * the UI thread.
 */
public class UseCaseHandler {

    private static UseCaseHandler instance;

    private final UseCaseScheduler useCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        this.useCaseScheduler = useCaseScheduler;
    }

    /**
     * synchronized so that two first callers cannot each build an instance.
     */
    public static synchronized UseCaseHandler getInstance() {
        if (instance == null) {
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return instance;
    }

    /**
     * Each call overwrites the use case's values and callback. A second call on the same instance
     * replaces both for any run that has not yet started.
     */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                useCaseScheduler.notifyResponse(response, callback);
            }

            @Override
            public void onError(Exception e) {
                useCaseScheduler.onError(e, callback);
            }
        });
        useCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }
}

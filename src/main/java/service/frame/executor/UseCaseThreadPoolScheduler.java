/*
 * Sends use-case work to ThreadUtils.execute and posts results and errors back through
 * ThreadUtils.runOnUiThread, so UseCaseCallback methods run on the UI thread. Keeps no state, so
 * each call stands alone.
 */
package service.frame.executor;

import uniform.custom.utils.ThreadUtils;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {

    public UseCaseThreadPoolScheduler() {

    }

    @Override
    public void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }

    /**
     * The response and callback are final so the posted Runnable can capture them and call
     * onSuccess later.
     */
    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response, final UseCase.UseCaseCallback<V> callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValue> void onError(final Exception exception, final UseCase.UseCaseCallback<V> callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(exception);
            }
        });
    }
}

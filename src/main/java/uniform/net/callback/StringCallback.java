package uniform.net.callback;

/**
 * Answer of NetDownloader.request, delivered on the main thread: the response body on success,
 * the reason on failure.
 */
public abstract class StringCallback {

    public abstract void onSuccess(int id, String body);

    public void onFailure(int id, String msg) {
    }
}

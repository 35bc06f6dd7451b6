package uniform.net.callback;

/**
 * Answer of NetDownloader.download, delivered on the main thread once the file is saved.
 */
public interface DownloadCallback {

    void onSuccess(String fileName);
}

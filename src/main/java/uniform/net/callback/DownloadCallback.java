package uniform.net.callback;

/**
 * Answer of NetDownloader.download, delivered on the main thread once the file is saved.
 */
public interface DownloadCallback {

    void onSuccess(String fileName);

    /** Bytes saved so far of total (-1 when the server gives no length). */
    default void onProgress(long finished, long total) {
    }

    /** The download failed; nothing is left on disk. */
    default void onFailure(String msg) {
    }
}

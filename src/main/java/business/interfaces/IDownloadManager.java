/*
 * Contract with one parameterless onDestory method, reached through
 * BusinessHub.getDownloadManager.
 */
package business.interfaces;

public interface IDownloadManager {

    void onDestory();
}

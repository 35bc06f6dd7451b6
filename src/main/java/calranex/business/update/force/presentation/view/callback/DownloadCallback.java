/*
 * Receives an APK download's progress counts, its finished file and path, or a failure code and
 * message.
 */
package calranex.business.update.force.presentation.view.callback;

import java.io.File;

public interface DownloadCallback {

    void onProgress(long finished, long total);

    void onSuccess(String apkPath, File apkFile);

    void onFailure(int retCode, String errMsg);

}

package calranex.business.update.normal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.ClientUpdater;

import java.io.File;

import calranex.business.update.normal.manager.LcUpdateManager;
import calranex.business.update.util.UpdateUtils;

/**
 * The client updater's download events: progress and the end of the update download go to the
 * notification, and a finished package is handed to the installer.
 */
public class UpdateDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state", ClientUpdater.STATE_FAILED);
        if (state == ClientUpdater.STATE_DOWNLOADING) {
            LcUpdateManager.getInstance().updateProgress(intent.getIntExtra("progress", 0));
        } else if (state == ClientUpdater.STATE_FINISHED) {
            LcUpdateManager.getInstance().updateFinish();
            UpdateUtils.installApk(context, new File(intent.getStringExtra("path")));
        } else {
            LcUpdateManager.getInstance().updateFail();
        }
    }
}

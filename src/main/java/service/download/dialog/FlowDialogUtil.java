/*
 * Shows a mobile-data warning dialog whose three buttons, plus a cancel such as the back key, each
 * call exactly one method of the caller's listener. "Allow once" sets a static flag on
 * DownloadDatabase, "allow always" stores the flow_download preference, and cancel only reports
 * back. The dialog is shown before it is returned, so the caller receives an open dialog it may
 * dismiss.
 */
package service.download.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import service.download.database.DownloadDatabase;
import uniform.custom.utils.PreferenceUtils;

/**
 * Asks before downloading over mobile data: allow once, allow always, or cancel.
 */
public class FlowDialogUtil {

    /**
     * listener must not be null, because every path calls it without a check. activity must be
     * able to show a window, since the dialog is shown here.
     */
    public static AlertDialog showFlowDialog(Activity activity, final OnFlowDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("当前为非WiFi网络，下载将消耗流量，是否继续？")
                .setNeutralButton("单次允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is a static field, so the "once" choice lasts only as long as
                        // the process.
                        DownloadDatabase.downloadTipEnabled = true;
                        listener.onOnceClick();
                    }
                })
                .setPositiveButton("一直允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored as a preference, unlike the "once" choice, so it survives app
                        // restarts.
                        PreferenceUtils.getInstance().putBoolean("flow_download", true);
                        listener.onAllClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A cancel by back key or similar is reported like the cancel button, so
                        // the listener hears of every outcome.
                        listener.onCancelClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public interface OnFlowDialogClickListener {
        void onOnceClick();

        void onAllClick();

        void onCancelClick();
    }
}

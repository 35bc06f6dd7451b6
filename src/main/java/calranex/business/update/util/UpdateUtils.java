/*
 * Static helpers for the update flow. One opens the system installer on a downloaded package
 * through a content URI. The other builds the intent that relaunches the app when the update
 * notification is tapped.
 */
package calranex.business.update.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import uniform.custom.utils.AppContextHolder;

/**
 * Installing a downloaded update package, and the intent of the update notification.
 */
public class UpdateUtils {

    public static void installApk(Context context, File apkFile) {
        // The file is exposed through the FileProvider whose authority is the package name plus
        // ".fileProvider", which must match the declared provider. The read grant lets the
        // installer open the file, and NEW_TASK allows starting from a non-activity context such
        // as a receiver.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Brings the app to the front when the notification is tapped. */
    public static PendingIntent createPendingIntent(int requestCode) {
        Context context = AppContextHolder.getInstance().context;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT updates an existing pending intent with the same request code in
        // place, and FLAG_IMMUTABLE keeps its contents from being changed by whoever sends it.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}

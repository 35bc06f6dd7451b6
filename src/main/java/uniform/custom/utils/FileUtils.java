/*
 * Locates the app's storage and log folders, checks for and reads files, and checks the
 * storage-write permission. Both the log folder and Logger's log file hang off getDirPath. Read
 * failures are turned into "" instead of thrown.
 */
package uniform.custom.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    /** The app's storage folder: its external files dir, else its internal files dir. */
    public static String getDirPath(Context context) {
        // Null when external storage is unavailable, hence the internal fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getLogDir(Context context) {
        File dir = new File(getDirPath(context), "log");
        // The mkdirs result is not checked; a folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        // A null path counts as absent.
        return path != null && new File(path).exists();
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing file, an unreadable file and an empty file all give "".
            return "";
        }
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}

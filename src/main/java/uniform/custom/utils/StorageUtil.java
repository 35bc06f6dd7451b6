package uniform.custom.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

public class StorageUtil {

    /** Free bytes on the shared storage, or on the data partition when none is mounted. */
    public static long getAvailableSize() {
        String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath()
                : Environment.getDataDirectory().getPath();
        return new StatFs(path).getAvailableBytes();
    }

    /** Bytes as "512B", "1.5KB", "23.4MB" or "1.20GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
    }
}

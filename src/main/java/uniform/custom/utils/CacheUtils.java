/*
 * Measures and clears the app's internal and external cache directories. getCacheSize sums both
 * trees recursively and formats the byte count. clearCache empties them but keeps the directories
 * themselves.
 */
package uniform.custom.utils;

import android.content.Context;

import java.io.File;

/** The app's cache folders (internal and external): their size and clearing them. */
public class CacheUtils {

    public static String getCacheSize(Context context) throws Exception {
        // A missing external cache directory (null) counts as zero bytes.
        return StorageUtil.formatSize(size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
        delete(context.getExternalCacheDir(), false);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Files add their length; directories recurse into their children, and an unlisted
        // directory adds nothing.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void delete(File file, boolean self) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted along with their contents, while the top call passes
                // false so the cache roots stay in place.
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}

package service.config;

import android.content.Context;

import java.io.File;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.FileUtils;

/**
 * The synced config on disk: config/set holds one &lt;table&gt;.json per table and manifest.json,
 * {"&lt;table&gt;":{"filename":"&lt;table&gt;","md5":"&lt;hash&gt;"},…}, as the sync package brings them.
 */
class ConfigCache {

    static String setDir(Context context) {
        return FileUtils.getDirPath(context) + File.separator + "config"
                + File.separator + "set";
    }

    /** The manifest of the cached tables, or "" when nothing is cached. */
    static String getCachedConfig() {
        String path = setDir(AppContextHolder.getInstance().context) + File.separator + "manifest.json";
        if (!FileUtils.isFileExist(path)) {
            return "";
        }
        String text = FileUtils.readFile(path);
        return text == null ? "" : text;
    }

    /** Deletes every entry of dirPath except the one named keepName. */
    static void retainOnly(String dirPath, String keepName) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().equals(keepName)) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

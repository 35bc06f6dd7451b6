package service.config;

import java.io.File;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.FileUtils;

/**
 * The synced config on disk: config/set holds one &lt;table&gt;.json per table and manifest.json,
 * {"&lt;table&gt;":{"filename":..,"md5":..}} of the tables the app has.
 */
class ConfigCache {

    static File setDir() {
        return new File(FileUtils.getDirPath(AppContextHolder.getInstance().context)
                + File.separator + "config" + File.separator + "set");
    }

    static String getCachedConfig() {
        return ConfigUnzipper.read(new File(setDir(), "manifest.json"));
    }

    /**
     * Deletes every file and folder in dirPath except keepName.
     */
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

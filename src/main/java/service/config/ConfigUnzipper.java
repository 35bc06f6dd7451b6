/*
 * Extracts config/set.zip into destDir entry by entry, creating parent folders and overwriting
 * files of the same name. Files that the zip does not contain are left untouched. An IOException
 * stops extraction at the point it happened and is only printed, so the folder may hold a partly
 * applied package.
 */
package service.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import uniform.custom.utils.FileUtils;

/**
 * Unpacks the downloaded config package (config/set.zip) over the cached tables; a table the
 * package leaves out stays as it was.
 */
class ConfigUnzipper {

    static void unzip(Context context, String destDir) {
        File zip = new File(FileUtils.getDirPath(context) + File.separator + "config", "set.zip");
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                // An entry whose canonical path falls outside destDir, such as a name containing
                // ../, is skipped.
                if (!file.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry into its file.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.baidu.aiting.main.presentation.view.dialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import uniform.custom.utils.AppContextHolder;

/**
 * Reads the message that the download page stores in the installed package: the JSON text of the
 * APK's zip comment (keys as in WapDataUtil.ApkData).
 */
public class AppMessageManager {

    private static final AppMessageManager INSTANCE = new AppMessageManager();

    public static AppMessageManager getInstance() {
        return INSTANCE;
    }

    public String getMessage() {
        String apk = AppContextHolder.getInstance().context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // the end-of-central-directory record (22 bytes + comment) closes the file
            long length = file.length();
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                    file.seek(pos + 20);
                    int size = Short.reverseBytes(file.readShort()) & 0xFFFF;
                    byte[] comment = new byte[size];
                    file.readFully(comment);
                    return size == 0 ? null : new String(comment, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

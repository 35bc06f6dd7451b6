/*
 * Guesses the vendor system skin by comparing the device manufacturer with known maker names.
 */
package uniform.custom.utils;

import android.os.Build;

/** The maker's system skin, told by the device maker. */
public class RomUtil {

    private static boolean maker(String... names) {
        for (String name : names) {
            // Case-insensitive exact match, so "vivo" also matches "VIVO".
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return maker("Xiaomi");
    }

    public static boolean isEmui() {
        // Either of the two maker names counts as the same skin.
        return maker("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return maker("OPPO");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }
}

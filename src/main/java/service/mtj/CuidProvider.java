/*
 * Derives the device id once per process and caches it in a static field. getCuid is synchronized,
 * so concurrent first calls hash only once, and later calls return the cached string whatever
 * Context they pass.
 */
package service.mtj;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The device's client user id: the upper-case MD5 of its Android id.
 */
public class CuidProvider {

    private static String cuid;

    public static synchronized String getCuid(Context context) {
        if (cuid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing Android id is hashed as an empty string instead of failing.
            cuid = md5(androidId == null ? "" : androidId);
        }
        return cuid;
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each signed byte becomes two upper-case hex digits, e.g. -1 becomes FF, so 16
                // digest bytes give 32 characters.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // If hashing throws, the unhashed id is returned and cached.
            return value;
        }
    }
}

/*
 * String helpers: a null-or-empty check over several values, a null-to-empty default, joining a
 * list with a separator, and lower-case hex MD5. hash delegates to md5.
 */
package uniform.custom.utils;

import java.security.MessageDigest;
import java.util.List;

public class StringUtils {

    /** True when any of the strings is null or empty. */
    public static boolean isEmpty(String... values) {
        // A null array counts as empty. A call with no arguments passes an empty array, finds
        // nothing in the loop and returns false.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between parts, so ["a","b","c"] with "," gives "a,b,c" and an
        // empty list gives "". A null element is appended as "null".
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so each byte becomes
                // exactly two hex digits; for example, -1 becomes "ff", and the 16-byte digest
                // becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null value failing in getBytes, comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String value) { return md5(value); }
}

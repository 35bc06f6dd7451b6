/*
 * Reads the active network through ConnectivityManager and URL-encodes strings.
 */
package uniform.custom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only for a connected network of Wi-Fi type; mobile or offline gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The bearer of the connection: "WIFI", the mobile subtype (e.g. "LTE"), or "" when offline. */
    public static String getBdiBear(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one not yet connected, counts as offline.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        // With no subtype name, it falls back to the type name, for example "MOBILE".
        return StringUtils.safeString(subtype == null || subtype.length() == 0 ? info.getTypeName() : subtype);
    }

    /** URL-encodes (UTF-8) when doEncode is set; null becomes "". */
    public static String encode(String value, boolean doEncode) {
        // Null becomes "" even when no encoding is asked for.
        if (value == null) {
            return "";
        }
        if (!doEncode) {
            return value;
        }
        try {
            // Spaces become "+" and non-ASCII characters become %XX UTF-8 bytes; if encoding
            // throws, the raw value is returned.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

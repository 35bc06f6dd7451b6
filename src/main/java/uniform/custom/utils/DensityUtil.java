/*
 * Static helpers for pixel conversion, screen size, this app's package version and device
 * identifiers. The screen size is cached in two static fields, but each getter refreshes them from
 * the given context before returning. The version getters share getPackageInfo and fall back to 0
 * or "" when it fails.
 */
package uniform.custom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Screen sizes, dp conversion and device/package facts. */
public class DensityUtil {
    private static int screenWidth;
    private static int screenHeight;

    public static int dp2px(float dp) {
        // Uses the system display density and rounds by adding 0.5 before truncating. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28 → 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) { return dp2px(dp); }

    /** Reads the screen size of the context's display. */
    public static void initDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        // Re-reads the metrics on every call, so a rotation or size change is picked up.
        initDeviceInfo(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        initDeviceInfo(context);
        return screenHeight;
    }

    /** The app's own package info, or null if the package manager cannot tell. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package info could not be read.
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) { return getVersionName(context); }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The IMEI, or null without the phone permission (as on all recent systems). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including a refused permission, is caught below and gives null.
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** The Wi-Fi MAC address, or null when it cannot be read. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service or any exception gives null.
            return wm == null ? null : wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Delegates to NetworkUtils.getBdiBear: "WIFI", a mobile subtype name, or "" when offline.
     */
    public static String getNetworkType(Context context) { return NetworkUtils.getBdiBear(context); }
}

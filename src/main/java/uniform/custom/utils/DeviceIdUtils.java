/*
 * Gives a device id and the install channel from one lazily created singleton bound to the
 * application context. The id is the system Android ID. If that is empty, a random 32-character
 * hex id is generated once and kept in PreferenceUtils under "device_id", so later calls agree.
 * The channel is the manifest meta-data "CHANNEL", or "" on any failure.
 */
package uniform.custom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device id (Android id, else a random id kept in the preferences) and the distribution channel
 * (manifest meta-data "CHANNEL", "" when absent).
 */
public class DeviceIdUtils {
    private static DeviceIdUtils instance;

    private final Context context;

    private DeviceIdUtils(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceIdUtils getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new DeviceIdUtils(context);
        }
        return instance;
    }

    public static DeviceIdUtils create(Context context) { return getInstance(context); }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            // Needs the application context already set in AppContextHolder, since PreferenceUtils
            // reads from it.
            id = PreferenceUtils.getInstance().getString("device_id", null);
            if (id == null) {
                // A UUID without its four dashes: 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.getInstance().putString("device_id", id);
            }
        }
        return id;
    }

    public String getId() { return getDeviceId(); }

    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            // Any meta-data type is turned into text; an integer value, for example, becomes its
            // decimal digits.
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getFrom() { return getChannel(); }
}

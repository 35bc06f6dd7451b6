/*
 * Wraps one private SharedPreferences file, read through the application context on every call.
 * Each getter returns the supplied default when the key is absent. Each setter commits in the
 * background with apply.
 */
package uniform.custom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, in one SharedPreferences file of the application context. */
public class PreferenceUtils {
    private static final String FILE = "calranex_preferences";
    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Fetched per call instead of cached, so AppContextHolder.context must be set before any
        // use; SharedPreferences itself keeps the file loaded.
        return AppContextHolder.getInstance().context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply makes the new value readable at once and writes it to disk asynchronously.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}

package uniform.custom.utils;

import android.content.Context;

/**
 * Holds the application context. The app sets {@code context}; {@code appContext} is the same
 * context under its second name, taken over on each getInstance().
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;
    public Context appContext;

    public static AppContextHolder getInstance() {
        if (INSTANCE.context != null) {
            INSTANCE.appContext = INSTANCE.context;
        }
        return INSTANCE;
    }
}

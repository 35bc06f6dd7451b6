package uniform.custom.utils;

import java.util.HashMap;
import java.util.Map;

/** Debounce by tag: a click within intervalMs of the last accepted click of the same tag is "fast". */
public class ClickUtils {
    private static final Map<String, Long> LAST_CLICK = new HashMap<>();

    public static synchronized boolean isFastClick(long intervalMs, String tag) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(tag);
        if (last != null && now - last < intervalMs) {
            return true;
        }
        LAST_CLICK.put(tag, now);
        return false;
    }

    public static boolean isFastDoubleClick(long intervalMs, String tag) { return isFastClick(intervalMs, tag); }
}

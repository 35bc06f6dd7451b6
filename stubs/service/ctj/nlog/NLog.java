// Stand-in for the maker's statistics library (NLog, repackaged under service.ctj.nlog): there is
// no statistics server, so the trackers keep their fields and every event sent is recorded in
// NLog.sent instead of being posted.
package service.ctj.nlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NLog {

    public interface EventListener {
        void a(Map<String, Object> opts);
    }

    /** Each event as sent: "tracker", "type" and the tracker's fields with the event's params. */
    public static final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private static Map<String, Object> options;
    private static final Map<String, Map<String, Object>> trackers = new HashMap<String, Map<String, Object>>();

    /** Whether init has run. */
    public static boolean a() {
        return options != null;
    }

    /** init: options as key, value pairs ("ruleUrl=", url, "onReport=", listener, ...). */
    public static void a(Context context, Object... opts) {
        options = a(opts);
    }

    /**
     * A command ("&lt;tracker&gt;.start", ".send", ".update") when the first argument names one;
     * otherwise a map of the key, value pairs.
     */
    public static Map<String, Object> a(String first, Object... args) {
        int dot = first.indexOf('.');
        if (dot < 0) {
            Object[] pairs = new Object[args.length + 1];
            pairs[0] = first;
            System.arraycopy(args, 0, pairs, 1, args.length);
            return a(pairs);
        }
        String tracker = first.substring(0, dot);
        String command = first.substring(dot + 1);
        if ("start".equals(command)) {
            trackers.put(tracker, a(args));
        } else if ("update".equals(command)) {
            Map<String, Object> fields = trackers.get(tracker);
            if (fields != null) {
                fields.putAll(a(args));
            }
        } else if ("send".equals(command)) {
            Map<String, Object> fields = trackers.get(tracker);
            if (fields == null) {
                return null;
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>(fields);
            data.put("tracker", tracker);
            data.put("type", args.length > 0 ? args[0] : null);
            for (int i = 1; i < args.length; i++) {
                if (args[i] instanceof Map) {
                    data.putAll((Map<String, Object>) args[i]);
                } else if (i + 1 < args.length) {
                    data.put(String.valueOf(args[i]), args[i + 1]);
                    i++;
                }
            }
            Object onReport = options == null ? null : options.get("onReport=");
            if (onReport instanceof EventListener) {
                Map<String, Object> opts = new HashMap<String, Object>();
                opts.put("data", data);
                ((EventListener) onReport).a(opts);
            }
            sent.add(data);
        }
        return null;
    }

    /** A map of key, value pairs; a lone map argument is copied. */
    public static Map<String, Object> a(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (keyValues.length == 1 && keyValues[0] instanceof Map) {
            map.putAll((Map<String, Object>) keyValues[0]);
            return map;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return map;
    }

    /** The two maps merged, the second's values over the first's. */
    public static Map<String, Object> a(Map<String, Object> first, Map<String, Object> second) {
        Map<String, Object> map = new LinkedHashMap<String, Object>(first);
        map.putAll(second);
        return map;
    }

    /** value as an int, or def when it is none. */
    public static int a(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

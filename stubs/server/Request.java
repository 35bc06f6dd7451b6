// Stand-in for the app's content server (not reachable): one request to the local server.
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The path, method and body of a request; params are those of the query string and of a form
 * body, decoded.
 */
public class Request {
    public final String path;
    public final String method;
    public final String body;
    private final Map<String, String> params = new LinkedHashMap<>();

    Request(String path, String method, String query, String body, boolean formBody) {
        this.path = path;
        this.method = method;
        this.body = body;
        parse(query);
        if (formBody) {
            parse(body);
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    /** All params by name (for checks that cover every param, like the request sign). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    private void parse(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the app's content server (not reachable): the data of the local server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file stubs/server/data.json (albums, audios and the other records the app shows; the
 * text "{host}" in it stands for the server's base URL), read at start and again when the setting
 * content.data changes, and the state of each user kept while the server runs.
 */
public class Store {
    private static JSONObject data = new JSONObject();
    private static final Map<String, JSONObject> users = new HashMap<>();

    private static String host;
    private static String extra;

    /** The data file, then the lists of the file named by content.data (if any) in place of its own. */
    static synchronized void load(String host) {
        Store.host = host;
        extra = System.getProperty("content.data", "");
        data = read("stubs/server/data.json");
        if (!extra.isEmpty()) {
            data.putAll(read(extra));
        }
    }

    private static JSONObject read(String file) {
        try {
            String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
            return JSON.parseObject(text.replace("{host}", host));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray albums() {
        return list("albums");
    }

    public static JSONArray audios() {
        return list("audios");
    }

    public static JSONObject album(String id) {
        return find(albums(), "collection_id", id);
    }

    public static JSONObject audio(String id) {
        return find(audios(), "audio_id", id);
    }

    /** The audios of an album in their order (audio_index). */
    public static List<JSONObject> audiosOf(String albumId) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < audios().size(); i++) {
            JSONObject audio = audios().getJSONObject(i);
            if (audio.getString("collection_id").equals(albumId)) {
                result.add(audio);
            }
        }
        result.sort(Comparator.comparingInt(a -> a.getIntValue("audio_index")));
        return result;
    }

    /** Any other list of records in the data file by its name; empty when it has none. */
    public static synchronized JSONArray list(String name) {
        if (!extra.equals(System.getProperty("content.data", ""))) {
            load(host);
        }
        JSONArray list = data.getJSONArray(name);
        return list != null ? list : new JSONArray();
    }

    /** The state of one user (made empty on first use), kept while the server runs. */
    public static synchronized JSONObject user(String id) {
        JSONObject user = users.get(id);
        if (user == null) {
            user = new JSONObject();
            users.put(id, user);
        }
        return user;
    }

    /** A list in a user's state by its name (made empty on first use). */
    public static synchronized JSONArray list(JSONObject user, String name) {
        JSONArray list = user.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            user.put(name, list);
        }
        return list;
    }

    /** A whole-number parameter, or def when it is missing or not a number. */
    public static int intParam(Request q, String name, int def) {
        try {
            return Integer.parseInt(q.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A parameter that must be there; refused with code when missing or empty. */
    public static String required(Request q, String name, int code) throws ApiError {
        String value = q.param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(code, "参数错误");
        }
        return value;
    }

    /** Page pn (from 1) of rn rows. */
    public static JSONArray page(List<?> rows, int pn, int rn) {
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * rn; i < Math.min(pn * rn, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The page (from 1, rn audios a page) that holds audioId; 1 when none does. */
    public static int pageHolding(List<JSONObject> audios, String audioId, int rn) {
        int page = 1;
        for (int i = 0; i < audios.size(); i++) {
            if (audios.get(i).getString("audio_id").equals(audioId)) {
                page = i / rn + 1;
            }
        }
        return page;
    }

    /** The md5 of the text's UTF-8 bytes, 32 lower-case hex digits. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The record of a list whose key has the value id, or null. */
    static JSONObject find(JSONArray list, String key, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }
}

// Stand-in for the app's content server (not reachable): the user centre's endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each user's (param uid) play history, likes, subscriptions and purchases, kept in the user's
 * state: "history" (one record per album, the latest first: audio_id, collection_id, play_time),
 * and as the player and the doings keep them, "liked" (audio ids), "subscribed" and "owned"
 * (album ids), and "interests" (the album tags chosen on the interest page). Lists come as pages
 * (pn from 1, rn) of {total, list}, the latest first.
 */
class UserRoutes {
    static final int BAD_PARAM = 10002;

    static void register(ContentServer s) {
        s.route("/calranex/user/history/list", UserRoutes::historyList);
        s.route("/calranex/user/history/add", UserRoutes::historyAdd);
        s.route("/calranex/user/history/delete", UserRoutes::historyDelete);
        s.route("/calranex/user/like/list", UserRoutes::likeList);
        s.route("/calranex/user/subscribe/list", UserRoutes::subscribeList);
        s.route("/calranex/user/purchase/list", UserRoutes::purchaseList);
        s.route("/calranex/user/purchase/check", UserRoutes::purchaseCheck);
        s.route("/calranex/user/info", UserRoutes::info);
        s.route("/calranex/user/interest/list", UserRoutes::interestList);
        s.route("/calranex/user/interest/save", UserRoutes::interestSave);
    }

    private static Object historyList(Request q) throws ApiError {
        JSONArray rows = new JSONArray();
        for (Object o : Store.list(user(q), "history")) {
            JSONObject record = (JSONObject) o;
            JSONObject row = audioRow(record.getString("audio_id"));
            if (row != null) {
                row.put("play_time", record.getLongValue("play_time"));
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    private static Object historyAdd(Request q) throws ApiError {
        JSONObject audio = Store.audio(required(q, "audio_id"));
        if (audio == null) {
            throw new ApiError(BAD_PARAM, "音频不存在");
        }
        JSONArray history = Store.list(user(q), "history");
        synchronized (history) {
            removeAlbum(history, audio.getString("collection_id"));
            JSONObject record = new JSONObject();
            record.put("audio_id", audio.getString("audio_id"));
            record.put("collection_id", audio.getString("collection_id"));
            record.put("play_time", System.currentTimeMillis());
            history.add(0, record);
        }
        return new JSONObject();
    }

    private static Object historyDelete(Request q) throws ApiError {
        JSONArray history = Store.list(user(q), "history");
        synchronized (history) {
            removeAlbum(history, required(q, "collection_id"));
        }
        return new JSONObject();
    }

    private static Object likeList(Request q) throws ApiError {
        JSONArray rows = new JSONArray();
        for (Object id : latestFirst(Store.list(user(q), "liked"))) {
            JSONObject row = audioRow(String.valueOf(id));
            if (row != null) {
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    /** Subscribed albums, each with its first audio. */
    private static Object subscribeList(Request q) throws ApiError {
        JSONArray rows = new JSONArray();
        for (Object id : latestFirst(Store.list(user(q), "subscribed"))) {
            List<JSONObject> audios = Store.audiosOf(String.valueOf(id));
            JSONObject row = audios.isEmpty() ? null : audioRow(audios.get(0).getString("audio_id"));
            if (row != null) {
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    private static Object purchaseList(Request q) throws ApiError {
        JSONArray rows = new JSONArray();
        for (Object id : latestFirst(Store.list(user(q), "owned"))) {
            JSONObject album = Store.album(String.valueOf(id));
            if (album != null) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"collection_id", "collection_name", "cover_url", "podcaster_name", "audio_cnt"}) {
                    row.put(key, album.get(key));
                }
                rows.add(row);
            }
        }
        return page(rows, q);
    }

    private static Object purchaseCheck(Request q) throws ApiError {
        JSONObject user = user(q);
        String albumId = required(q, "album_id");
        JSONObject data = new JSONObject();
        data.put("has_paid", Store.list(user, "owned").contains(albumId) ? 1 : 0);
        return data;
    }

    private static Object info(Request q) throws ApiError {
        JSONObject user = user(q);
        JSONObject data = new JSONObject();
        data.put("uid", q.param("uid"));
        for (String key : new String[]{"history", "liked", "subscribed", "owned"}) {
            data.put(key + "_count", Store.list(user, key).size());
        }
        return data;
    }

    /** The interests to choose from (the albums' tags, in their order) and the user's choice. */
    private static Object interestList(Request q) throws ApiError {
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<Object>(interests())));
        data.put("selected", Store.list(user(q), "interests"));
        return data;
    }

    /** Keeps the user's choice: param interests, the names joined by "," (empty for none). */
    private static Object interestSave(Request q) throws ApiError {
        String names = q.param("interests");
        if (names == null) {
            throw new ApiError(BAD_PARAM, "参数错误");
        }
        JSONArray chosen = new JSONArray();
        for (String name : names.isEmpty() ? new String[0] : names.split(",")) {
            if (!interests().contains(name)) {
                throw new ApiError(BAD_PARAM, "兴趣不存在");
            }
            chosen.add(name);
        }
        user(q).put("interests", chosen);
        return new JSONObject();
    }

    private static Set<String> interests() {
        Set<String> tags = new LinkedHashSet<>();
        for (int i = 0; i < Store.albums().size(); i++) {
            JSONArray albumTags = Store.albums().getJSONObject(i).getJSONArray("tags");
            for (int t = 0; albumTags != null && t < albumTags.size(); t++) {
                tags.add(albumTags.getString(t));
            }
        }
        return tags;
    }

    private static JSONObject audioRow(String audioId) {
        JSONObject audio = Store.audio(audioId);
        JSONObject album = audio == null ? null : Store.album(audio.getString("collection_id"));
        if (album == null) {
            return null;
        }
        JSONObject row = new JSONObject();
        row.put("audio_id", audioId);
        row.put("audio_name", audio.getString("audio_name"));
        row.put("audio_duration", audio.getIntValue("audio_duration"));
        row.put("collection_id", album.getString("collection_id"));
        row.put("collection_name", album.getString("collection_name"));
        row.put("cover_url", album.getString("cover_url"));
        return row;
    }

    private static JSONArray latestFirst(JSONArray ids) {
        JSONArray result = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            result.add(ids.get(i));
        }
        return result;
    }

    private static void removeAlbum(JSONArray history, String albumId) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (albumId.equals(history.getJSONObject(i).getString("collection_id"))) {
                history.remove(i);
            }
        }
    }

    private static JSONObject page(JSONArray rows, Request q) {
        int pn = Math.max(1, Store.intParam(q, "pn", 1));
        int rn = Math.max(1, Store.intParam(q, "rn", 20));
        JSONObject data = new JSONObject();
        data.put("total", rows.size());
        data.put("list", Store.page(rows, pn, rn));
        return data;
    }

    private static JSONObject user(Request q) throws ApiError {
        return Store.user(required(q, "uid"));
    }

    private static String required(Request q, String name) throws ApiError {
        return Store.required(q, name, BAD_PARAM);
    }
}

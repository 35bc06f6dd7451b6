// Stand-in for the app's content server (not reachable): the album endpoints (book detail, audio
// pages, subscribe, share activity), answered from the data file and each user's state.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prices in the data file are yuan ("9.90"); answers give fen ("990"), as the app reads them.
 * User state (by uid): "subscribed" and "owned" (bought) album ids as the other areas keep them,
 * and "paid_audios" (see PaymentRoutes).
 */
class AlbumRoutes {
    static final int NOT_FOUND = 10404;
    static final int NOT_LOGGED_IN = 10401;
    static final int NO_SHARE = 10405;

    static void register(ContentServer s) {
        s.route("/calranex/album/detail", AlbumRoutes::detail);
        s.route("/calranex/album/audiolist", AlbumRoutes::audioList);
        s.route("/calranex/album/subscribe", AlbumRoutes::subscribe);
        s.route("/calranex/album/sharecheck", AlbumRoutes::shareCheck);
    }

    /** Book detail: the album, its first five chapters and the book info block. */
    private static Object detail(Request q) throws ApiError {
        JSONObject album = album(q.param("album_id"));
        JSONObject user = user(q);
        JSONObject data = albumInfo(album, user);
        List<JSONObject> audios = Store.audiosOf(album.getString("collection_id"));
        JSONArray list = new JSONArray();
        for (JSONObject audio : audios.subList(0, Math.min(5, audios.size()))) {
            list.add(audioInfo(album, audio, user));
        }
        data.put("audio_list", list);
        data.put("audio_cnt", audios.size());
        JSONObject book = new JSONObject();
        book.put("book_name", album.getString("collection_name"));
        book.put("author", album.getString("author_names"));
        book.put("publisher", album.getString("source_name"));
        data.put("book_info", book);
        return data;
    }

    /** One page of an album's audios; pn -1 (or none) is the page holding audio_id, else 1. */
    private static Object audioList(Request q) throws ApiError {
        JSONObject album = album(q.param("album_id"));
        JSONObject user = user(q);
        int size = Store.intParam(q, "rn", 20);
        int sort = Store.intParam(q, "sort", 0);
        List<JSONObject> audios = new ArrayList<>(Store.audiosOf(album.getString("collection_id")));
        if (sort == 1) {
            Collections.reverse(audios);
        }
        int pages = Math.max(1, (audios.size() + size - 1) / size);
        int page = Store.intParam(q, "pn", -1);
        if (page < 1) {
            page = Store.pageHolding(audios, q.param("audio_id"), size);
        }
        page = Math.min(page, pages);
        JSONObject data = albumInfo(album, user);
        JSONArray list = new JSONArray();
        for (JSONObject audio : audios.subList((page - 1) * size, Math.min(page * size, audios.size()))) {
            list.add(audioInfo(album, audio, user));
        }
        data.put("audio_list", list);
        data.put("total_audio_num", audios.size());
        data.put("total_pages", pages);
        data.put("pn", page);
        data.put("sortby", sort);
        return data;
    }

    private static Object subscribe(Request q) throws ApiError {
        JSONObject album = album(q.param("album_id"));
        JSONObject user = loggedIn(q);
        JSONArray subscribed = Store.list(user, "subscribed");
        String id = album.getString("collection_id");
        subscribed.remove(id);
        if ("1".equals(q.param("op"))) {
            subscribed.add(id);
        }
        JSONObject data = new JSONObject();
        data.put("is_subscribe", subscribed.contains(id) ? 1 : 0);
        data.put("sub_counter", album.getIntValue("sub_counter") + (subscribed.contains(id) ? 1 : 0));
        return data;
    }

    /** Share activity: an album that has one is given to the user who shared it. */
    private static Object shareCheck(Request q) throws ApiError {
        JSONObject album = album(q.param("album_id"));
        JSONObject user = loggedIn(q);
        if (album.getIntValue("join_share") != 1) {
            throw new ApiError(NO_SHARE, "该专辑没有分享活动");
        }
        JSONArray paid = Store.list(user, "owned");
        if (!paid.contains(album.getString("collection_id"))) {
            paid.add(album.getString("collection_id"));
        }
        JSONObject data = new JSONObject();
        data.put("has_paid", 1);
        return data;
    }

    static JSONObject albumInfo(JSONObject album, JSONObject user) {
        String id = album.getString("collection_id");
        boolean subscribed = user != null && Store.list(user, "subscribed").contains(id);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"collection_id", "collection_name", "collection_desc", "recom_desc",
                "cover_url", "podcaster_name", "author_names", "source_name", "collection_status",
                "play_counter", "price_type", "is_vip", "payable"}) {
            data.put(key, album.get(key));
        }
        data.put("book_cover_url", album.getString("cover_url"));
        data.put("token", token(id));
        data.put("sub_counter", album.getIntValue("sub_counter") + (subscribed ? 1 : 0));
        data.put("collection_sub", subscribed ? 1 : 0);
        data.put("is_subscribe", subscribed ? 1 : 0);
        data.put("cost", fen(album.getString("cost")));
        data.put("original_price", fen(album.getString("original_price")));
        data.put("chapter_cost", fen(album.getString("chapter_cost")));
        data.put("has_paid", user != null && Store.list(user, "owned").contains(id) ? 1 : 0);
        data.put("has_copyright", album.containsKey("has_copyright") ? album.getIntValue("has_copyright") : 1);
        data.put("is_series", album.getIntValue("is_series"));
        data.put("join_share", album.getIntValue("join_share"));
        data.put("user_can_join", album.getIntValue("join_share"));
        return data;
    }

    static JSONObject audioInfo(JSONObject album, JSONObject audio, JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"audio_id", "collection_id", "audio_name", "audio_url", "audio_create_time",
                "audio_play_counter", "audio_status", "payable", "trial", "audio_duration"}) {
            data.put(key, audio.get(key));
        }
        data.put("author_names", album.getString("author_names"));
        data.put("photo_url", album.getString("cover_url"));
        data.put("cost", fen(audio.getString("cost")));
        data.put("has_paid", isPaid(album, audio, user) ? 1 : 0);
        data.put("audio_size", MediaRoutes.fileSize(audio));
        return data;
    }

    static boolean isPaid(JSONObject album, JSONObject audio, JSONObject user) {
        return user != null && (Store.list(user, "owned").contains(album.getString("collection_id"))
                || Store.list(user, "paid_audios").contains(audio.getString("audio_id")));
    }

    static JSONObject album(String id) throws ApiError {
        JSONObject album = id == null ? null : Store.album(id);
        if (album == null) {
            throw new ApiError(NOT_FOUND, "专辑不存在");
        }
        return album;
    }

    /** The caller's state, or null when the request has no uid. */
    static JSONObject user(Request q) {
        String uid = uid(q);
        return uid == null || uid.isEmpty() ? null : Store.user(uid);
    }

    /**
     * The uid as the app's encoded common params send it: calls built on the raw params (the
     * chapter order) send it unencoded, so it is brought to the one form.
     */
    static String uid(Request q) {
        String uid = q.param("uid");
        try {
            return uid == null ? null : URLEncoder.encode(URLDecoder.decode(uid, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject loggedIn(Request q) throws ApiError {
        JSONObject user = user(q);
        if (user == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** "9.90" → "990" */
    static String fen(String yuan) {
        if (yuan == null || yuan.isEmpty()) {
            return "0";
        }
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The album's pay token (checked again when the album is bought). */
    static String token(String albumId) {
        return Store.md5("album-token-" + albumId).substring(0, 16);
    }
}

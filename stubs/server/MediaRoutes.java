// Stand-in for the app's content server (not reachable): the player's endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue (pages of an album's audios in either order, with the user's like, subscribe
 * and purchase state; an album without has_copyright may be downloaded), subscribe, like, and the
 * audio files. Users are told apart by the common parameter uid; each keeps "subscribed" (album ids) and "liked" (audio ids).
 * Prices are given in fen, as the album routes give them. A payable chapter that is not a trial
 * is served only to a user who has paid for it (the player adds uid to its address); others get
 * HTTP 403.
 */
class MediaRoutes {
    static final int NOT_FOUND = 404;
    static final int BAD_PARAM = 400;
    static final int NOT_PAID = 403;
    /** bytes per second of the served audio file (1 kHz, 8 bit, mono) */
    static final int RATE = 1000;

    static void register(ContentServer s) {
        s.route("/calranex/play/queue", MediaRoutes::queue);
        s.route("/calranex/play/subscribe", MediaRoutes::subscribe);
        s.route("/calranex/play/like", MediaRoutes::like);
        s.route("/calranex/audio/file", MediaRoutes::audioFile);
    }

    /**
     * params album_id (or audio_id alone), audio_id, pn (below 1: the page holding audio_id),
     * sort (0 正序, 1 倒序, below 0: the album's own order), rn (page size, 20).
     */
    private static Object queue(Request q) throws ApiError {
        JSONObject user = Store.user(uid(q));
        String audioId = q.param("audio_id");
        String albumId = q.param("album_id");
        if ((albumId == null || albumId.isEmpty()) && audioId != null && Store.audio(audioId) != null) {
            albumId = Store.audio(audioId).getString("collection_id");
        }
        JSONObject album = albumId == null ? null : Store.album(albumId);
        if (album == null) {
            throw new ApiError(NOT_FOUND, "专辑不存在");
        }
        int sort = number(q, "sort", -1);
        if (sort < 0) {
            sort = album.getIntValue("sortby") == 1 ? 1 : 0;
        }
        int rn = number(q, "rn", 20);
        if (rn < 1) {
            throw new ApiError(BAD_PARAM, "参数错误");
        }
        List<JSONObject> audios = Store.audiosOf(albumId);
        if (sort == 1) {
            audios = new ArrayList<>(audios);
            Collections.reverse(audios);
        }
        int total = audios.size();
        int totalPage = (total + rn - 1) / rn;
        int pn = number(q, "pn", -1);
        if (pn < 1) {
            pn = Store.pageHolding(audios, audioId, rn);
        }
        pn = Math.max(1, Math.min(pn, Math.max(totalPage, 1)));
        boolean albumPaid = has(user, "owned", albumId);
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * rn; i < Math.min(pn * rn, total); i++) {
            JSONObject audio = (JSONObject) audios.get(i).clone();
            audio.put("audio_like", has(user, "liked", audio.getString("audio_id")) ? 1 : 0);
            audio.put("has_paid", albumPaid || has(user, "paid_audios", audio.getString("audio_id")) ? 1 : 0);
            audio.put("cost", AlbumRoutes.fen(audio.getString("cost")));
            if (audio.getString("photo_url") == null) {
                audio.put("photo_url", album.getString("cover_url"));
            }
            page.add(audio);
        }
        JSONObject albumAnswer = (JSONObject) album.clone();
        albumAnswer.put("collection_sub", has(user, "subscribed", albumId) ? 1 : 0);
        albumAnswer.put("has_paid", albumPaid ? 1 : 0);
        albumAnswer.put("sortby", sort);
        albumAnswer.put("token", AlbumRoutes.token(albumId));
        for (String price : new String[]{"cost", "original_price", "chapter_cost"}) {
            albumAnswer.put(price, AlbumRoutes.fen(album.getString(price)));
        }
        if (!albumAnswer.containsKey("has_copyright")) {
            albumAnswer.put("has_copyright", 1);
        }
        JSONObject data = new JSONObject();
        data.put("album", albumAnswer);
        data.put("audios", page);
        data.put("total_num", total);
        data.put("total_page", totalPage);
        data.put("pn", pn);
        data.put("sort", sort);
        return data;
    }

    /** params album_id, op (1 subscribe, 0 unsubscribe). */
    private static Object subscribe(Request q) throws ApiError {
        JSONObject user = Store.user(uid(q));
        String albumId = q.param("album_id");
        if (albumId == null || Store.album(albumId) == null) {
            throw new ApiError(NOT_FOUND, "专辑不存在");
        }
        boolean on = "1".equals(q.param("op"));
        set(user, "subscribed", albumId, on);
        JSONObject data = new JSONObject();
        data.put("collection_sub", on ? 1 : 0);
        return data;
    }

    /** params audio_id, op (1 like, 0 unlike). */
    private static Object like(Request q) throws ApiError {
        JSONObject user = Store.user(uid(q));
        String audioId = q.param("audio_id");
        if (audioId == null || Store.audio(audioId) == null) {
            throw new ApiError(NOT_FOUND, "节目不存在");
        }
        boolean on = "1".equals(q.param("op"));
        set(user, "liked", audioId, on);
        JSONObject data = new JSONObject();
        data.put("audio_like", on ? 1 : 0);
        return data;
    }

    /**
     * Silence as long as the audio (audio_duration seconds; 1 s for an unknown id): PCM WAV,
     * 1 kHz, 8 bit, mono.
     */
    private static Object audioFile(Request q) throws ApiError {
        JSONObject audio = q.param("audio_id") == null ? null : Store.audio(q.param("audio_id"));
        if (audio != null && audio.getIntValue("payable") == 1 && audio.getIntValue("trial") != 1
                && !AlbumRoutes.isPaid(Store.album(audio.getString("collection_id")), audio, AlbumRoutes.user(q))) {
            throw new ApiError(NOT_PAID, "请先购买", NOT_PAID);
        }
        int samples = seconds(audio) * RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) 0x80);
        }
        return new Raw("audio/wav", b.array());
    }

    /** The length in bytes of the audio's served file. */
    static long fileSize(JSONObject audio) {
        return 44 + (long) seconds(audio) * RATE;
    }

    private static int seconds(JSONObject audio) {
        return audio == null ? 1 : Math.max(1, audio.getIntValue("audio_duration"));
    }

    private static String uid(Request q) throws ApiError {
        return Store.required(q, "uid", BAD_PARAM);
    }

    private static int number(Request q, String name, int def) throws ApiError {
        String value = q.param(name);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误");
        }
    }

    private static boolean has(JSONObject user, String key, String id) {
        JSONArray ids = user.getJSONArray(key);
        return ids != null && ids.contains(id);
    }

    private static void set(JSONObject user, String key, String id, boolean on) {
        JSONArray ids = Store.list(user, key);
        ids.remove(id);
        if (on) {
            ids.add(id);
        }
    }
}

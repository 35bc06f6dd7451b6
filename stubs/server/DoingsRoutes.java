// Stand-in for the app's content server (not reachable): the endpoints of the send-book doings.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every call carries sign = md5(url-decoded concatenation of key+value, keys sorted, of all other
 * params, + the secret); a wrong sign is refused with HTTP 403. Grants are kept per user (uid).
 */
class DoingsRoutes {
    static final String SECRET = "YOUR_SIGN_SECRET";
    static final int BAD_SIGN = 10001;
    static final int BAD_PARAM = 10002;
    static final int EXPIRED = 10003;
    static final int NO_DOING = 10004;

    static void register(ContentServer s) {
        s.route("/calranex/wap/popwindowfinished", DoingsRoutes::popWindowFinished);
        s.route("/calranex/user/transferproperty", DoingsRoutes::transferProperty);
        s.route("/calranex/activity/reqpopwindowstep", DoingsRoutes::popWindowStep);
        s.route("/calranex/sync", DoingsRoutes::sync);
    }

    /**
     * A finished pop-up: a diversion (zdl_*) or activity (huodong_*) book, granted only with the
     * sign and expiry that the welcome answer issued for it (HTTP error status otherwise), else
     * merged data.
     */
    private static Object popWindowFinished(Request q) throws ApiError {
        checkSign(q);
        JSONObject user = Store.user(uid(q));
        String albumId;
        String expire;
        if (q.param("zdl_collection_id") != null) {
            albumId = q.param("zdl_collection_id");
            expire = q.param("zdl_expire");
            if (!giftSign(uid(q), "zdl_" + albumId, expire).equals(q.param("zdl_sign"))) {
                throw new ApiError(BAD_SIGN, "签名错误", 403);
            }
        } else if (q.param("huodong_id") != null) {
            JSONObject doing = Store.find(Store.list("huodong"), "huodong_id", q.param("huodong_id"));
            if (doing == null) {
                throw new ApiError(NO_DOING, "活动不存在", 404);
            }
            albumId = doing.getString("collection_id");
            expire = q.param("huodong_expire");
            if (!giftSign(uid(q), "huodong_" + doing.getString("huodong_id"), expire).equals(q.param("huodong_sign"))) {
                throw new ApiError(BAD_SIGN, "签名错误", 403);
            }
        } else {
            JSONObject merged = user.getJSONObject("merged");
            if (merged == null) {
                merged = new JSONObject();
                user.put("merged", merged);
            }
            for (Map.Entry<String, String> p : q.params().entrySet()) {
                if (!p.getKey().equals("sign")) {
                    merged.put(p.getKey(), p.getValue());
                }
            }
            return merged;
        }
        if (Store.album(albumId) == null) {
            throw new ApiError(BAD_PARAM, "专辑不存在", 404);
        }
        try {
            if (Long.parseLong(expire) * 1000 < System.currentTimeMillis()) {
                throw new ApiError(EXPIRED, "活动已过期", 410);
            }
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误", 400);
        }
        JSONArray granted = Store.list(user, "granted");
        if (!granted.contains(albumId)) {
            granted.add(albumId);
        }
        JSONObject data = new JSONObject();
        data.put("collection_id", albumId);
        data.put("granted", granted.size());
        return data;
    }

    /** After login: the books granted on this device so far become the account's. */
    private static Object transferProperty(Request q) throws ApiError {
        checkSign(q);
        JSONObject user = Store.user(uid(q));
        JSONArray granted = Store.list(user, "granted");
        JSONArray owned = Store.list(user, "owned");
        int count = 0;
        for (Object id : granted) {
            if (!owned.contains(id)) {
                owned.add(id);
                count++;
            }
        }
        granted.clear();
        JSONObject data = new JSONObject();
        data.put("transferred", count);
        return data;
    }

    /** The ten-minute red packet of an activity: sent once per user token, status 1 after that. */
    private static Object popWindowStep(Request q) throws ApiError {
        checkSign(q);
        String token = q.param("user_token");
        JSONObject doing = Store.find(Store.list("red_packets"), "join", q.param("join"));
        if (token == null || token.isEmpty() || doing == null) {
            throw new ApiError(NO_DOING, "活动不存在");
        }
        JSONObject user = Store.user(token);
        JSONArray received = Store.list(user, "red_packets");
        boolean first = !received.contains(doing.getString("join"));
        JSONObject data = new JSONObject();
        data.put("pop_type", doing.getString("pop_type"));
        data.put("title", doing.getString("title"));
        data.put("cover_url", Store.album(doing.getString("collection_id")).getString("cover_url"));
        data.put("btn_suc_txt", doing.getString("btn_suc_txt"));
        data.put("send_collection", doing.getString("collection_id"));
        if (first) {
            received.add(doing.getString("join"));
            Store.list(Store.user(uid(q)), "granted").add(doing.getString("collection_id"));
            data.put("status", 0);
            data.put("show_txt", doing.getString("show_txt"));
            data.put("msg", "");
        } else {
            data.put("status", 1);
            data.put("show_txt", "");
            data.put("msg", "已领取");
        }
        return data;
    }

    /**
     * The config package: a zip with <table>.json for each table in _services whose md5 is not
     * the one sent in _md5 (same order), and manifest.json {"<table>":{"filename","md5"}} of all.
     */
    private static Object sync(Request q) throws ApiError {
        String services = q.param("_services");
        if (services == null) {
            throw new ApiError(BAD_PARAM, "参数错误");
        }
        String[] names = services.split(",");
        String[] md5s = q.param("_md5") != null ? q.param("_md5").split(",") : new String[0];
        JSONObject manifest = new JSONObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                JSONObject table = Store.find(Store.list("config_tables"), "name", names[i]);
                if (table == null) {
                    continue;
                }
                String content = table.getJSONObject("data").toJSONString();
                String md5 = Store.md5(content);
                JSONObject entry = new JSONObject();
                entry.put("filename", names[i]);
                entry.put("md5", md5);
                manifest.put(names[i], entry);
                if (i >= md5s.length || !md5s[i].equals(md5)) {
                    zip.putNextEntry(new ZipEntry(names[i] + ".json"));
                    zip.write(content.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("application/zip", bytes.toByteArray());
    }

    /** The sign of a gift (what: zdl_<album> or huodong_<id>) offered to a device until expire. */
    static String giftSign(String uid, String what, String expire) {
        return Store.md5(uid + what + expire + SECRET);
    }

    private static void checkSign(Request q) throws ApiError {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : new TreeMap<>(q.params()).entrySet()) {
            if (!p.getKey().equals("sign")) {
                text.append(p.getKey()).append(p.getValue());
            }
        }
        String decoded;
        try {
            decoded = URLDecoder.decode(text.toString(), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(BAD_SIGN, "签名错误", 403);
        }
        if (!Store.md5(decoded + SECRET).equals(q.param("sign"))) {
            throw new ApiError(BAD_SIGN, "签名错误", 403);
        }
    }

    private static String uid(Request q) throws ApiError {
        return Store.required(q, "uid", BAD_PARAM);
    }
}

// Stand-in for the app's content server (not reachable): the app-update endpoints that the
// client-updater stand-in and the forced update ask, from the data file's app_versions.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * check: the newest version against the client's versioncode (status "1" when newer); force: the
 * newest version and whether it must be installed; apk: the package of a version, as many bytes
 * as its size.
 */
class UpdateRoutes {
    static final int NO_VERSION = 40401;

    static void register(ContentServer s) {
        s.route("/calranex/update/check", UpdateRoutes::check);
        s.route("/calranex/update/force", q -> answer(newest()));
        s.route("/calranex/update/apk", UpdateRoutes::apk);
    }

    private static JSONObject newest() {
        JSONObject newest = null;
        for (Object o : Store.list("app_versions")) {
            JSONObject v = (JSONObject) o;
            if (newest == null || v.getIntValue("vercode") > newest.getIntValue("vercode")) {
                newest = v;
            }
        }
        return newest;
    }

    private static JSONObject answer(JSONObject v) {
        JSONObject data = new JSONObject();
        data.put("vercode", String.valueOf(v.getIntValue("vercode")));
        data.put("vername", v.getString("vername"));
        data.put("changelog", v.getString("changelog"));
        data.put("downurl", v.getString("downurl"));
        data.put("force", v.getBooleanValue("force") ? 1 : 0);
        return data;
    }

    private static Object check(Request q) throws ApiError {
        int client;
        try {
            client = Integer.parseInt(q.param("versioncode"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError(DoingsRoutes.BAD_PARAM, "参数错误");
        }
        JSONObject newest = newest();
        JSONObject data = answer(newest);
        data.put("status", newest.getIntValue("vercode") > client ? "1" : "0");
        return data;
    }

    private static Object apk(Request q) throws ApiError {
        JSONArray versions = Store.list("app_versions");
        for (Object o : versions) {
            JSONObject v = (JSONObject) o;
            if (String.valueOf(v.getIntValue("vercode")).equals(q.param("vercode"))) {
                byte[] apk = new byte[v.getIntValue("size")];
                byte[] name = ("calranex " + v.getString("vername")).getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = name[i % name.length];
                }
                return new Raw("application/vnd.android.package-archive", apk);
            }
        }
        throw new ApiError(NO_VERSION, "版本不存在", 404);
    }
}

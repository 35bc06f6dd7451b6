// Stand-in for the app's content server (not reachable): the main screen's welcome pop-up.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The pop-up for the main screen: the update that the app's checks found (flag_a forced, flag_b
 * normal), else what the wap data asks for (diversion gift, album, track), else the first activity
 * gift that this device (uid) has not been shown yet, else none.
 */
class MainRoutes {
    static final int NONE = 0;
    static final int HUODONG = 1;
    static final int DIVERSION = 2;
    static final int ALBUM = 3;
    static final int AUDIO = 4;
    static final int FORCE_UPDATE = 6;
    static final int UPDATE = 7;

    static void register(ContentServer s) {
        s.route("/calranex/index/welcome", MainRoutes::welcome);
    }

    private static Object welcome(Request q) {
        if ("1".equals(q.param("flag_a")) || "1".equals(q.param("flag_b"))) {
            JSONObject update = new JSONObject();
            update.put("type", "1".equals(q.param("flag_a")) ? FORCE_UPDATE : UPDATE);
            return update;
        }
        JSONObject info = new JSONObject();
        int type = NONE;
        String expire = String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        JSONObject album = Store.album(q.param("zdl_collection_id"));
        if (q.param("zdl_channel") != null && album != null) {
            type = DIVERSION;
            info.put("title", album.getString("collection_name"));
            info.put("photo_url", album.getString("cover_url"));
            info.put("zdl_hint", album.getString("recom_desc"));
            info.put("zdl_btn_suc_txt", "免费领取");
            info.put("zdl_expire", expire);
            info.put("zdl_sign", DoingsRoutes.giftSign(q.param("uid"), "zdl_" + album.getString("collection_id"), expire));
            info.put("zdl_route_url", route(album.getString("collection_id")));
        } else if (Store.audio(q.param("audioid")) != null) {
            type = AUDIO;
            JSONObject audio = Store.audio(q.param("audioid"));
            album = Store.album(audio.getString("collection_id"));
            info.put("audio_id", audio.getString("audio_id"));
            info.put("audio_name", audio.getString("audio_name"));
            info.put("collection_id", album.getString("collection_id"));
            info.put("collection_name", album.getString("collection_name"));
            info.put("cover_url", album.getString("cover_url"));
        } else if (Store.album(q.param("albumid")) != null) {
            type = ALBUM;
            album = Store.album(q.param("albumid"));
            for (String key : new String[]{"collection_id", "collection_name", "recom_desc", "cover_url"}) {
                info.put(key, album.getString(key));
            }
        } else {
            JSONArray shown = Store.list(Store.user(q.param("uid")), "welcome_shown");
            for (Object o : Store.list("huodong")) {
                JSONObject doing = (JSONObject) o;
                if (!shown.contains(doing.getString("huodong_id"))) {
                    shown.add(doing.getString("huodong_id"));
                    album = Store.album(doing.getString("collection_id"));
                    type = HUODONG;
                    info.put("huodong_type", 1);
                    info.put("huodong_id", doing.getString("huodong_id"));
                    info.put("huodong_expire", expire);
                    info.put("huodong_sign", DoingsRoutes.giftSign(q.param("uid"), "huodong_" + doing.getString("huodong_id"), expire));
                    info.put("title", doing.getString("title"));
                    info.put("show_txt", album.getString("collection_name"));
                    info.put("photo_url", album.getString("cover_url"));
                    info.put("btn_suc_txt", "免费领取");
                    info.put("route_url", route(album.getString("collection_id")));
                    break;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("info", info);
        return data;
    }

    private static String route(String albumId) {
        return "bdaiting://calranex.baidu.com/album/page?albumId=" + albumId;
    }
}

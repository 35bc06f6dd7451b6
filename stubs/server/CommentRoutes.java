// Stand-in for the app's content server (not reachable): comments, stored per document while the
// server runs and answered in pages, newest first.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommentRoutes {
    static final int NOT_LOGIN = 1001;
    static final int TOO_SHORT = 1002;
    static final int TOO_LONG = 1003;
    static final int DUPLICATE = 1005;
    static final int EMPTY_DOC_ID = 1007;
    static final int EMPTY_CONTENT = 1008;

    private static final Map<String, List<JSONObject>> comments = new HashMap<>();

    static void register(ContentServer s) {
        s.route("/calranex/comment/status", CommentRoutes::status);
        s.route("/calranex/comment/list", CommentRoutes::list);
        s.route("/calranex/comment/add", CommentRoutes::add);
    }

    /** Whether this user has commented on the document already. */
    private static synchronized Object status(Request q) throws ApiError {
        String docId = docId(q);
        JSONObject data = new JSONObject();
        data.put("commented", findBy(docId, q.param("user_id")));
        return data;
    }

    /** Page pn (from 1) of rn comments. */
    private static synchronized Object list(Request q) throws ApiError {
        List<JSONObject> all = of(docId(q));
        int pn = Math.max(1, Store.intParam(q, "pn", 1));
        int rn = Math.max(1, Store.intParam(q, "rn", 10));
        JSONArray page = Store.page(all, pn, rn);
        JSONObject data = new JSONObject();
        data.put("mList", page);
        data.put("total", all.size());
        return data;
    }

    /** One comment of 5 to 1000 characters per user and document. */
    private static synchronized Object add(Request q) throws ApiError {
        String userId = q.param("user_id");
        if (userId == null || userId.isEmpty()) {
            throw new ApiError(NOT_LOGIN, "not logged in");
        }
        String docId = docId(q);
        String content = q.param("content") == null ? "" : q.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(EMPTY_CONTENT, "empty content");
        }
        if (content.length() < 5) {
            throw new ApiError(TOO_SHORT, "too short");
        }
        if (content.length() > 1000) {
            throw new ApiError(TOO_LONG, "too long");
        }
        if (findBy(docId, userId)) {
            throw new ApiError(DUPLICATE, "already commented");
        }
        JSONObject comment = new JSONObject();
        comment.put("user_id", userId);
        comment.put("pmUserName", q.param("user_name"));
        comment.put("pmCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.put("pmContent", content);
        comment.put("pmImgUrl", "");
        of(docId).add(0, comment);
        return new JSONObject();
    }

    private static String docId(Request q) throws ApiError {
        String docId = q.param("doc_id");
        if (docId == null || docId.isEmpty()) {
            throw new ApiError(EMPTY_DOC_ID, "empty doc id");
        }
        return docId;
    }

    private static List<JSONObject> of(String docId) {
        return comments.computeIfAbsent(docId, k -> new ArrayList<>());
    }

    private static boolean findBy(String docId, String userId) {
        for (JSONObject c : of(docId)) {
            if (c.getString("user_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }
}

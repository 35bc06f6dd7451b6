/*
 * Sends user-record requests to paths on the base API, merging the common parameters with per-call
 * ones, then unwraps the answer envelope. A non-zero status code or a parse error becomes a
 * failure; otherwise the data object is passed on, as an empty object when absent. loadList and
 * loadPurchases convert that object into page entities, and for logged-out users they skip the
 * network and answer with an empty page instead. The history add and delete calls hand the raw
 * data object to the caller.
 */
package calranex.business.usercenter.mylisten.data.source;

import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;
import uniform.custom.utils.ThreadUtils;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * The user's records on the content server: play history, likes, subscriptions and purchases.
 * Answers reach the callbacks on the main thread.
 */
public class UserCenterRepository {

    public static final String HISTORY = "/calranex/user/history/list";
    public static final String LIKES = "/calranex/user/like/list";
    public static final String SUBSCRIPTIONS = "/calranex/user/subscribe/list";

    /**
     * One result interface for every call here, used both for raw envelope data and for converted
     * pages.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(Exception e);
    }

    /** A page (from 1) of audio records: HISTORY, LIKES or SUBSCRIPTIONS. */
    public void loadList(String path, int pn, int rn, final Callback<PlayHistoryEntity.DataEntity> callback) {
        // Only HISTORY is fetched while logged out. LIKES, SUBSCRIPTIONS and any other path get an
        // empty page with total 0 and an empty list.
        if (!HISTORY.equals(path) && !PassportManager.getInstance().isLogin()) {
            loggedOut(callback, new PlayHistoryEntity.DataEntity());
            return;
        }
        request(path, page(pn, rn), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // toJavaObject maps total and list by their annotated names; keys missing from the
                // data leave the defaults of 0 and an empty list.
                callback.onSuccess(data.toJavaObject(PlayHistoryEntity.DataEntity.class));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    public void loadPurchases(int pn, int rn, final Callback<PurchaseCollectionEntity.DataEntity> callback) {
        // Purchases are never fetched while logged out; the caller gets an empty purchase page
        // instead.
        if (!PassportManager.getInstance().isLogin()) {
            loggedOut(callback, new PurchaseCollectionEntity.DataEntity());
            return;
        }
        request("/calranex/user/purchase/list", page(pn, rn), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.toJavaObject(PurchaseCollectionEntity.DataEntity.class));
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Unlike the list calls, these requests send without a login check and give the caller the
     * unconverted data object.
     */
    public void deleteHistory(String audioId, String collectionId, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("collection_id", collectionId);
        request("/calranex/user/history/delete", params, callback);
    }

    public void addHistory(String audioId, String collectionId, Callback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("collection_id", collectionId);
        request("/calranex/user/history/add", params, callback);
    }

    /** Likes, subscriptions and purchases belong to a logged-in user: none while logged out. */
    private <T> void loggedOut(final Callback<T> callback, final T empty) {
        // The empty answer is delivered through ThreadUtils.runOnUiThread rather than returned, so
        // callers handle it through the same callback as a network answer.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(empty);
            }
        });
    }

    private Map<String, String> page(int pn, int rn) {
        Map<String, String> params = new HashMap<>();
        // Both paging values are sent as decimal strings; for example, 2 and 20 become "2" and
        // "20".
        params.put("pn", String.valueOf(pn));
        params.put("rn", String.valueOf(rn));
        return params;
    }

    private void request(String path, Map<String, String> extra, final Callback<JSONObject> callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // Per-call values are put after the common ones, so a key present in both takes the
        // per-call value.
        params.putAll(extra);
        NetDownloader.getInstance().request(ServiceTransfer.getInstance().getBaseApi().buildUrl(path), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(int id, String body) {
                        JSONObject data;
                        try {
                            JSONObject json = JSON.parseObject(body);
                            // A body with no status object makes the next line throw, and an empty
                            // body leaves json null. The RuntimeException handler turns either
                            // case into a failure, just as it does for malformed JSON.
                            JSONObject status = json.getJSONObject("status");
                            // Any non-zero code fails, using the status's msg text as the
                            // exception message.
                            if (status.getIntValue("code") != 0) {
                                callback.onFailure(new Exception(status.getString("msg")));
                                return;
                            }
                            data = json.getJSONObject("data");
                            // A successful status without data still succeeds with an empty
                            // object, so the converters above produce an empty page.
                            if (data == null) {
                                data = new JSONObject();
                            }
                        } catch (RuntimeException e) {
                            callback.onFailure(e);
                            return;
                        }
                        // onSuccess is called outside the try block, so an exception thrown by the
                        // caller's handler is not reported back as a failure.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int id, String msg) {
                        // Transport failures carry only the message text; the request id is
                        // dropped.
                        callback.onFailure(new Exception(msg));
                    }
                });
    }
}

/*
 * Sends a subscribe or unsubscribe request for one album through PlayRestApi and reports the state
 * the server answers, not the one asked for.
 */
package calranex.business.mediaplay.play.data.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑订阅
 */
public class AlbumRepository {

    public interface SubscribeCallback {
        void onSubscribeChanged(boolean subscribed);

        void onSubscribeFailed(Exception e);
    }

    public void subscribe(String albumId, boolean subscribe, final SubscribeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        // op is 1 to subscribe and 0 to unsubscribe.
        params.put("op", subscribe ? "1" : "0");
        PlayRestApi.request("/calranex/play/subscribe", params, new PlayRestApi.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Any collection_sub other than 1, including a missing field, which fastjson reads
                // as 0, counts as unsubscribed.
                callback.onSubscribeChanged(data.getIntValue("collection_sub") == 1);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onSubscribeFailed(e);
            }
        });
    }
}

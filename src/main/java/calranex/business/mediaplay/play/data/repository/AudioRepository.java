/*
 * Sends a like or unlike request for one audio through PlayRestApi and reports the liked state the
 * server answers.
 */
package calranex.business.mediaplay.play.data.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频喜欢
 */
public class AudioRepository {

    public interface LikeCallback {
        void onLikeChanged(boolean liked);

        void onLikeFailed(String msg);
    }

    public void like(String audioId, boolean like, final LikeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("audio_id", audioId);
        params.put("op", like ? "1" : "0");
        PlayRestApi.request("/calranex/play/like", params, new PlayRestApi.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // liked is true only when audio_like is 1.
                callback.onLikeChanged(data.getIntValue("audio_like") == 1);
            }

            @Override
            public void onFailure(Exception e) {
                // Only the exception's message reaches the callback, and it can be null.
                callback.onLikeFailed(e.getMessage());
            }
        });
    }
}

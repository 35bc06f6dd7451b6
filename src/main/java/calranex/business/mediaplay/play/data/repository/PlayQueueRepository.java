package calranex.business.mediaplay.play.data.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

/**
 * 播放列表：专辑音频按页（每页 20 条）读取
 */
public class PlayQueueRepository {

    public interface LoadQueueCallback {
        void onQueueLoaded(PlayQueueListEntity entity);

        void onQueueFailed(Exception e);
    }

    /**
     * pageIndex -1 asks for the page that holds audioId; sortOrder -1 asks for the album's own
     * order. Every audio of the answer gets the answered page number.
     */
    public void loadQueue(String albumId, String audioId, int pageIndex, int sortOrder, final LoadQueueCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId == null ? "" : albumId);
        params.put("audio_id", audioId == null ? "" : audioId);
        params.put("pn", String.valueOf(pageIndex));
        params.put("sort", String.valueOf(sortOrder));
        params.put("rn", "20");
        PlayRestApi.request("/calranex/play/queue", params, new PlayRestApi.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                PlayQueueListEntity entity = data.toJavaObject(PlayQueueListEntity.class);
                for (AudioEntity audio : entity.audios) {
                    audio.pageIndex = entity.pageIndex;
                }
                callback.onQueueLoaded(entity);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onQueueFailed(e);
            }
        });
    }
}

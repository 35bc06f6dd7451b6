/*
 * Play queue parsed by fastjson field names from the queue response: the album, the loaded audios,
 * the totals, the sort order and the returned page. PlayManager keeps one instance as its queue,
 * adds neighbouring pages to audios at the front or back, and finds entries by audio id through
 * indexOf.
 */
package calranex.business.mediaplay.play.data.model.play;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放列表：专辑信息和已加载的若干页音频（每页 20 条）
 */
public class PlayQueueListEntity implements Serializable {
    @JSONField(name = "album")
    public AlbumEntity albumEntity;
    /** 多专辑列表时按音频 id 查专辑 */
    public HashMap<String, AlbumEntity> albumEntityHashMap = new HashMap<>();
    @JSONField(name = "audios")
    public List<AudioEntity> audios = new ArrayList<>();
    @JSONField(name = "total_num")
    public int totalAudioNum;
    @JSONField(name = "total_page")
    public int totalPageNum;
    /** 0 正序, 1 倒序 */
    @JSONField(name = "sort")
    public int currentOrder;
    /** 本次返回的页码 */
    @JSONField(name = "pn")
    public int pageIndex = 1;

    /**
     * Same album and counts, with its own copy of the audio list.
     */
    public PlayQueueListEntity copy() {
        PlayQueueListEntity entity = new PlayQueueListEntity();
        entity.albumEntity = albumEntity;
        // The album map is shared with the source, not copied, so changes to its entries show in
        // both; only the audio list is new, holding the same entries.
        entity.albumEntityHashMap = albumEntityHashMap;
        entity.audios = new ArrayList<>(audios);
        entity.totalAudioNum = totalAudioNum;
        entity.totalPageNum = totalPageNum;
        entity.currentOrder = currentOrder;
        entity.pageIndex = pageIndex;
        return entity;
    }

    public int indexOf(String audioId) {
        for (int i = 0; i < audios.size(); i++) {
            // A linear scan that returns the first match; entries with a null id are skipped, and
            // a null audioId matches nothing, so it gives -1.
            if (audios.get(i).mAudioId != null && audios.get(i).mAudioId.equals(audioId)) {
                return i;
            }
        }
        return -1;
    }
}

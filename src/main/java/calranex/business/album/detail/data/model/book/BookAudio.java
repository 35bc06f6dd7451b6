/*
 * Serializable fastjson model of one audio chapter, mapping snake_case reply keys onto public
 * fields.
 */
package calranex.business.album.detail.data.model.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 有声书章节
 */
public class BookAudio implements Serializable {
    @JSONField(name = "audio_id")
    public String audioId;
    @JSONField(name = "collection_id")
    public String collectionId;
    @JSONField(name = "audio_name")
    public String audioName;
    @JSONField(name = "audio_duration")
    public int duration;
    @JSONField(name = "audio_play_counter")
    public int playCounter;
    /**
     * An integer flag read by isTrial. Only 1 means true, so any other value, including the
     * default 0 for a missing key, reads as false.
     */
    @JSONField(name = "trial")
    public int trial;
    /**
     * Follows the same rule that only 1 means true, and is read by hadPaid.
     */
    @JSONField(name = "has_paid")
    public int hasPaid;
    /**
     * Kept as the raw string from the reply; this class does no numeric parsing.
     */
    @JSONField(name = "cost")
    public String cost;

    public String getAudioId() {
        return audioId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public boolean isTrial() {
        return trial == 1;
    }

    public boolean hadPaid() {
        return hasPaid == 1;
    }
}

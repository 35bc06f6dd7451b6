/*
 * Maps a play-history style response. Its data object is a record page whose rows carry audio and
 * album ids, names, cover, duration and play time under the annotated JSON names.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A page of audio records of the user (play history, likes, subscriptions).
 */
public class PlayHistoryEntity {

    @JSONField(name = "data")
    public DataEntity data;

    /**
     * Inherits total and list from RecordPage, so only the row type is declared here.
     */
    public static class DataEntity extends RecordPage<DataEntity.ListEntity> {

        public static class ListEntity {
            @JSONField(name = "audio_id")
            public String mAudioId;
            @JSONField(name = "collection_id")
            public String mCollectionId;
            @JSONField(name = "audio_name")
            public String mAudioName;
            @JSONField(name = "collection_name")
            public String mCollectionName;
            @JSONField(name = "cover_url")
            public String mCoverUrl;
            @JSONField(name = "audio_duration")
            public int mDuration;
            @JSONField(name = "play_time")
            public long mPlayTime;
        }
    }
}

/*
 * Maps a purchase list response: a record page whose rows describe bought albums with id, name,
 * cover, podcaster and audio count under the annotated JSON names.
 */
package calranex.business.usercenter.mylisten.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A page of the albums the user bought.
 */
public class PurchaseCollectionEntity {

    @JSONField(name = "data")
    public DataEntity data;

    /**
     * Same paging shape as the play history page, with a different row type.
     */
    public static class DataEntity extends RecordPage<DataEntity.ListEntity> {

        public static class ListEntity {
            @JSONField(name = "collection_id")
            public String mCollectionId;
            @JSONField(name = "collection_name")
            public String mCollectionName;
            @JSONField(name = "cover_url")
            public String mCoverUrl;
            @JSONField(name = "podcaster_name")
            public String mPodcasterName;
            @JSONField(name = "audio_cnt")
            public int mAudioCount;
        }
    }
}

/*
 * fastjson model of one page of an album's audio list: totals, page number, sort value and the
 * page's items.
 */
package calranex.business.album.detail.data.model.book;

import calranex.business.album.detail.data.model.queuelist.AudioEntity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页音频目录
 */
public class BookAudioList implements Serializable {
    @JSONField(name = "total_audio_num")
    public int totalAudioNum;
    @JSONField(name = "total_pages")
    public int totalPages;
    @JSONField(name = "pn")
    public int pageIndex;
    @JSONField(name = "sortby")
    public int sortBy;
    /**
     * Items are AudioEntity, not BookAudio, so this list and BookDetail.audios hold different
     * types.
     */
    @JSONField(name = "audio_list")
    public List<AudioEntity> audios;
}

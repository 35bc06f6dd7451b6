/*
 * Carries one album's metadata together with a page of its audios inherited from BookAudioList, as
 * fastjson maps it from the audio list response. The helper methods turn the server's integer and
 * string flags into payment, subscription and offline state, and the two formatters pass the
 * counters to BookDetail.countText.
 */
package calranex.business.album.detail.data.model.queuelist;

import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 专辑信息和一页音频
 */
public class AlbumQueueListResult extends BookAudioList {
    public static int HAS_NOT_PAID = 0;
    public static int NEED_PAY = 1;

    @JSONField(name = "collection_id")
    public String colId;
    @JSONField(name = "collection_name")
    public String collectionName;
    @JSONField(name = "collection_desc")
    public String brief;
    @JSONField(name = "cover_url")
    public String coverUrl;
    @JSONField(name = "podcaster_name")
    public String podcasterName;
    @JSONField(name = "token")
    public String token;
    @JSONField(name = "cost")
    public String mSalePrice;
    @JSONField(name = "original_price")
    public String mOriginalPrice;
    @JSONField(name = "has_paid")
    public int hasPaid;
    @JSONField(name = "payable")
    public int isNeedBuy;
    @JSONField(name = "collection_sub")
    public int isRssed;
    @JSONField(name = "play_counter")
    public long playCounter;
    @JSONField(name = "sub_counter")
    public long subCounter;
    @JSONField(name = "collection_status")
    public String status;
    @JSONField(name = "has_copyright")
    public int hasCopyright;
    /** 0 免费，1/3 按章付费，2 整本付费 */
    @JSONField(name = "price_type")
    public int priceType;

    public boolean isNeedPay() {
        return isNeedBuy == NEED_PAY;
    }

    /**
     * Any value other than 0 counts as paid, so a code such as 2 still reads as paid.
     */
    public boolean hadPay() {
        return hasPaid != HAS_NOT_PAID;
    }

    public boolean isSubscrib() {
        // Only exactly 1 counts as subscribed; AlbumDetailPresenter writes 1 or 0 here after a
        // successful toggle.
        return isRssed == 1;
    }

    public boolean isOffline() {
        // Only status "1" is online; null, empty or any other string, such as "0", makes the album
        // offline.
        return !"1".equals(status);
    }

    public String getFormatPlayNum() {
        return BookDetail.countText(playCounter);
    }

    public String getFormtRssNum() {
        return BookDetail.countText(subCounter);
    }
}

/*
 * Serializable fastjson model of an audiobook's detail reply. Its integer flags are exposed as
 * booleans that are true only for the value 1. The two counters have text forms built by
 * countText. audio_list maps to BookAudio items and book_info to a BookMessage.
 */
package calranex.business.album.detail.data.model.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 有声书详情
 */
public class BookDetail implements Serializable {
    @JSONField(name = "collection_id")
    public String collectionId;
    @JSONField(name = "collection_name")
    public String collectionName;
    @JSONField(name = "source_name")
    public String sourceName;
    @JSONField(name = "cover_url")
    public String coverUrl;
    @JSONField(name = "book_cover_url")
    public String bookCoverUrl;
    @JSONField(name = "token")
    public String token;
    @JSONField(name = "play_counter")
    public int playCounter;
    @JSONField(name = "sub_counter")
    public int subCounter;
    /** 0 免费，1/3 按章付费，2 整本付费 */
    @JSONField(name = "price_type")
    public int priceType;
    /**
     * Prices are kept as the raw strings from the reply; this class does no numeric parsing or
     * formatting.
     */
    @JSONField(name = "chapter_cost")
    public String chapterCost;
    @JSONField(name = "cost")
    public String cost;
    @JSONField(name = "original_price")
    public String originalPrice;
    @JSONField(name = "has_paid")
    public int hasPaid;
    @JSONField(name = "payable")
    public int payable;
    @JSONField(name = "is_subscribe")
    public int subscribe;
    @JSONField(name = "is_series")
    public int series;
    @JSONField(name = "is_vip")
    public int vip;
    @JSONField(name = "has_copyright")
    public int hasCopyright;
    @JSONField(name = "join_share")
    public int joinShare;
    @JSONField(name = "user_can_join")
    public int userCanJoin;
    @JSONField(name = "recom_desc")
    public String recomDesc;
    @JSONField(name = "collection_desc")
    public String collectionDesc;
    @JSONField(name = "audio_list")
    public List<BookAudio> audios;
    /**
     * Read from its own key, not computed from the size of audios.
     */
    @JSONField(name = "audio_cnt")
    public int audioCnt;
    @JSONField(name = "book_info")
    public BookMessage message;

    public String getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public String getToken() {
        return token;
    }

    public int getPlayCounter() {
        return playCounter;
    }

    /**
     * Updates the count in place, and getPlayCountMsg shows the new value on its next call.
     */
    public void setPlayCounter(int playCounter) {
        this.playCounter = playCounter;
    }

    /**
     * Formats playCounter with countText; for example 25000 gives 2.5万.
     */
    public String getPlayCountMsg() {
        return countText(playCounter);
    }

    public int getSubCounter() {
        return subCounter;
    }

    public void setSubCounter(int subCounter) {
        this.subCounter = subCounter;
    }

    public String getSubscribeCountMsg() {
        return countText(subCounter);
    }

    public int getPriceType() {
        return priceType;
    }

    public String getChapterCost() {
        return chapterCost;
    }

    public String getCost() {
        return cost;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * This getter and every boolean getter below test == 1, so a missing key, which leaves the int
     * default 0, reads as false.
     */
    public boolean hadPaid() {
        return hasPaid == 1;
    }

    /**
     * Reads payable alone, independent of priceType and hasPaid.
     */
    public boolean isNeedPay() {
        return payable == 1;
    }

    public boolean isSubscribe() {
        return subscribe == 1;
    }

    public boolean isSeries() {
        return series == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }

    /**
     * Derived from the has_copyright flag; there is no separate download field.
     */
    public boolean canDownload() {
        return hasCopyright == 1;
    }

    public boolean isBookJoinShare() {
        return joinShare == 1;
    }

    public boolean isUserCanJoin() {
        return userCanJoin == 1;
    }

    public String getRecomDesc() {
        return recomDesc;
    }

    public String getCollectionDesc() {
        return collectionDesc;
    }

    public List<BookAudio> getAudios() {
        return audios;
    }

    public int getAudioCnt() {
        return audioCnt;
    }

    public BookMessage getMessage() {
        return message;
    }

    /** 12345 → "1.2万" */
    public static String countText(long count) {
        // Thresholds are checked from the largest down. Counts of 100000000 and above use 亿 with
        // one decimal, and 150000000 gives 1.5亿. Counts of 10000 and above use 万. Smaller counts,
        // negatives included, print as plain digits, so 9999 gives 9999.
        if (count >= 100000000) {
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            return String.format(java.util.Locale.US, "%.1f亿", count / 100000000f);
        } else if (count >= 10000) {
            // Rounding to one decimal means 99999 gives 9.9999, which prints as 10.0万.
            return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }
}

/*
 * Holds one album as received in JSON through the fastjson field names. The boolean helpers read
 * the int and string flags: status "1" means online, and pay, paid and subscription are true only
 * when the flag equals 1.
 */
package calranex.business.mediaplay.play.data.model.play;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AlbumEntity implements Serializable {
    @JSONField(name = "collection_id")
    public String colId;//id
    @JSONField(name = "collection_sub")
    public int isRssed;//是否订阅
    @JSONField(name = "collection_name")
    public String collectionName;// 专辑名称
    @JSONField(name = "collection_status")
    public String collectionStatus;// 专辑状态
    @JSONField(name = "play_counter")
    public String playNum;//播放量/点播量
    @JSONField(name = "podcaster_name")
    public String podcasterName;//播客名称
    @JSONField(name = "cover_url")
    public String coverUrl;//图片地址
    @JSONField(name = "collection_desc")
    public String brief;//简介
    @JSONField(name = "token")
    public String token;//鉴权
    @JSONField(name = "source_name")
    public String sourceName;
    @JSONField(name = "sub_counter")
    public String rssNum;
    /**
     * Keeps -1 when the JSON carries no sortby value.
     */
    @JSONField(name = "sortby")
    public int sortby = -1;
    @JSONField(name = "payable")
    public int isNeedPay;// 是否付费
    @JSONField(name = "has_paid")
    public int hasPaid;// 是否已支付
    @JSONField(name = "original_price")
    public String originalPrice;
    @JSONField(name = "cost")
    public String salePrice;//售价
    @JSONField(name = "has_copyright")
    public int hasCopyright;// 1 可下载
    @JSONField(name = "price_type")
    public int priceType;// 2 整本售卖

    // 是否需要付费
    public static int DONOT_NEED_PAY = 0;
    public static int NEED_PAY = 1;

    // 是否已支付
    public static int HAS_NOT_PAID = 0;
    public static int HAS_PAID = 1;

    /**
     * 判断专辑是否已下线
     *
     * @return true:状态不为 "1" false:否
     */
    public boolean isOffline() {
        // Calling equals on the literal handles a null status, which counts as offline.
        return !"1".equals(collectionStatus);
    }

    /**
     * 是否需要付费
     */
    public boolean isNeedPay() {
        // Only the exact value NEED_PAY (1) returns true; 0 or any other number means free.
        return isNeedPay == NEED_PAY;
    }

    /**
     * 已支付
     */
    public boolean hadPay() {
        return hasPaid == HAS_PAID;
    }

    /**
     * 是否订阅
     */
    public boolean isSubscrib() {
        // Only 1 counts as subscribed; any other value returns false.
        return isRssed == 1;
    }

}

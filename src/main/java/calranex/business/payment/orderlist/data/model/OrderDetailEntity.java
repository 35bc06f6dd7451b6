/*
 * Holds one page of the user's orders as parsed from the order-list response. JSONField maps the
 * server's snake-case names onto these fields.
 */
package calranex.business.payment.orderlist.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 一页订单
 */
public class OrderDetailEntity {
    public List<OrderDetailItem> list;

    /**
     * amount is a price string in fen and createTime is in seconds. OrderListAdapter converts both
     * for display.
     */
    public static class OrderDetailItem {
        @JSONField(name = "trade_sn")
        public String tradeSN;
        /** "1" 已支付 */
        public String status;
        @JSONField(name = "goods_name")
        public String goodsName;
        public String description;
        /** 分 */
        public String amount;
        /** 秒 */
        @JSONField(name = "create_time")
        public long createTime;
    }
}

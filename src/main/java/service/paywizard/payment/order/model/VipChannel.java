/*
 * Places a voucher order: chapterId, bookId, payType and extra go out as chapter_id,
 * collection_id, pay_type and extra with the common parameters.
 */
package service.paywizard.payment.order.model;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;

/**
 * 会员（代金券）下单
 */
public class VipChannel extends PaymentChannel {

    public VipChannel(VipOrder order) {
        super(order);
    }

    @Override
    public Map buildOrderParams(Order order) {
        // The constructor accepts only a VipOrder, so this cast matches startPay's order.
        VipOrder o = (VipOrder) order;
        Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        map.put("chapter_id", o.chapterId);
        map.put("collection_id", o.bookId);
        map.put("pay_type", o.payType);
        map.put("extra", o.extra);
        return map;
    }

    @Override
    protected String getOrderPath() {
        return "/calranex/pay/vip?";
    }
}

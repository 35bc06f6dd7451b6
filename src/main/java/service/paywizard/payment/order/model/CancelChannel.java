/*
 * Channel that cancels an unpaid trade: the order id is sent as trade_sn and the book id as
 * collection_id, on top of the common parameters.
 */
package service.paywizard.payment.order.model;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;

/**
 * 取消未支付的订单
 */
public class CancelChannel extends PaymentChannel {

    public CancelChannel(CancelOrder order) {
        super(order);
    }

    @Override
    public Map buildOrderParams(Order order) {
        // The cast holds because the constructor accepts only a CancelOrder.
        CancelOrder o = (CancelOrder) order;
        Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        map.put("trade_sn", o.orderId);
        map.put("collection_id", o.bookId);
        return map;
    }

    @Override
    protected String getOrderPath() {
        return "/calranex/pay/cancel?";
    }
}

/*
 * Orders a whole album: bookId goes out as collection_id, ownerId as type and input as pay_token,
 * added to the common parameters.
 */
package service.paywizard.payment.order.model;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;

/**
 * 整本专辑下单
 */
public class CollectionChannel extends PaymentChannel {

    public CollectionChannel(CollectionOrder order) {
        super(order);
    }

    @Override
    public Map buildOrderParams(Order order) {
        // The constructor accepts only a CollectionOrder, so this cast matches startPay's order.
        CollectionOrder o = (CollectionOrder) order;
        Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        map.put("collection_id", o.bookId);
        map.put("type", o.ownerId);
        map.put("pay_token", o.input);
        return map;
    }

    @Override
    protected String getOrderPath() {
        return "/calranex/pay/collection?";
    }
}

/*
 * Resumes payment of an unfinished trade: the order's trade id, goods id, goods type and inflows
 * are sent as trade_sn, goods_id, goods_type and inflows along with the common parameters.
 */
package service.paywizard.payment.order.model;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;

/**
 * 继续支付未完成的订单
 */
public class ContinueChannel extends PaymentChannel {

    public ContinueChannel(ContinueOrder order) {
        super(order);
    }

    @Override
    public Map buildOrderParams(Order order) {
        // The constructor accepts only a ContinueOrder, so this cast matches startPay's order.
        ContinueOrder o = (ContinueOrder) order;
        Map<String, String> map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        map.put("trade_sn", o.goodsTradeId);
        map.put("goods_id", o.goodsId);
        map.put("goods_type", o.goodsType);
        map.put("inflows", o.inflows);
        return map;
    }

    @Override
    protected String getOrderPath() {
        return "/calranex/pay/continue?";
    }
}

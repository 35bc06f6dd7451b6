/*
 * Static entry point that hands an order, its result receiver and pay type to PayInward.pay.
 */
package service.paywizard.payment;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.PaymentResult;

/**
 * 订单入口。payType：0 普通支付，3 续费，4 取消
 */
public class PaymentDispatcher {

    public static void dispatch(Order order, PaymentResult result, int payType) {
        PayInward.pay(order, result, payType);
    }
}

/*
 * Receiver that PaymentChannel and Payment report to: it supplies the Context, can block ordering,
 * sees each trade before payment, and gets the outcome.
 */
package service.paywizard.payment.payment;

import android.content.Context;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.trade.Trade;

/**
 * 支付结果的接收方
 */
public interface PaymentResult {
    Context getContext();

    /** true 时不下单 */
    boolean onInterceptPayment();

    boolean needStrictMode();

    void paySuccess(Order order);

    void payCancel(Order order);

    void payFailed(Order order);

    /** 下单成功、交给 payment 支付之前 */
    void dispatch(Order order, Trade trade, PaymentPattern paymentPattern, Payment payment);

    void cancelOrder(Order order);

    void reOrder(Order order);

    void payFailedFeedBack(Order order);
}

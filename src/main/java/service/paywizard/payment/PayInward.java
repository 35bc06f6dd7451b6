/*
 * Routes a payment request. pay matches the concrete order class to a PaymentChannel, hands it the
 * result holder and the payment patterns that selectPayChannels derives from an integer code, then
 * calls startPay. Both static methods first ask MagiRain.interceptMethod whether a replacement
 * body applies; when it does, they return through MagiRain instead of running their own code.
 */
package service.paywizard.payment;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;
import service.paywizard.payment.order.model.CancelChannel;
import service.paywizard.payment.order.model.CancelOrder;
import service.paywizard.payment.order.model.ChapterChannel;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.order.model.CollectionChannel;
import service.paywizard.payment.order.model.CollectionOrder;
import service.paywizard.payment.order.model.ContinueChannel;
import service.paywizard.payment.order.model.ContinueOrder;
import service.paywizard.payment.order.model.VipChannel;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;

public class PayInward {
    /**
     * Picks the channel matching the order type and starts the payment on it.
     */
    public static <O extends Order, R extends PaymentResult> void pay(O order, R paymentResult, int payType) {
        if (MagiRain.interceptMethod(null, new Object[]{order, paymentResult, payType},
                "service/paywizard/payment/PayInward", "pay", "V",
                "Lservice/paywizard/payment/order/Order;Lservice/paywizard/payment/payment/PaymentResult;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Stays null when the order is none of the five checked classes; then the block below is
        // skipped, so pay returns without starting anything or touching paymentResult.
        PaymentChannel channel = null;
        // Checks run top to bottom and the first match wins, which only matters if one order class
        // extends another.
        if (order instanceof VipOrder) {
            channel = new VipChannel(((VipOrder) order));
        }else if (order instanceof CollectionOrder) {
            channel = new CollectionChannel(((CollectionOrder) order));
        }else if (order instanceof ContinueOrder) {
            channel = new ContinueChannel(((ContinueOrder) order));
        }else if (order instanceof CancelOrder) {
            channel = new CancelChannel(((CancelOrder) order));
        }else if (order instanceof ChapterOrder) {
            channel = new ChapterChannel(((ChapterOrder) order));
        }

        if (channel != null) {
            // The result holder and patterns are set before startPay is invoked, so both are in
            // place when the channel starts.
            channel.setPaymentResult(paymentResult);
            channel.setPaymentPatterns(selectPayChannels(payType));
            channel.startPay();
        }
    }

    /**
     * Builds a new list on each call, holding one or two patterns chosen by payType. For example,
     * 2 gives [VOUCHER, WALLET] in that order. Any unlisted code, such as -1 or 5, falls to the
     * default and gives [WALLET], the same as 0.
     */
    public static List<PaymentPattern> selectPayChannels(int payType) {
        if (MagiRain.interceptMethod(null, new Object[]{payType}, "service/paywizard/payment/PayInward",
                "selectPayChannels", "Ljava/util/List;", "I")) {
            return (List<PaymentPattern>) MagiRain.doReturnElseIfBody();
        }
        List<PaymentPattern> channels = new ArrayList<>();

        switch (payType) {
            case 0:
                channels.add(PaymentPattern.WALLET);
                break;
            case 1:
                channels.add(PaymentPattern.VOUCHER);
                break;
            case 2:
                channels.add(PaymentPattern.VOUCHER);
                channels.add(PaymentPattern.WALLET);
                break;
            case 3:
                channels.add(PaymentPattern.CONTINUE_PAY);
                break;
            case 4:
                channels.add(PaymentPattern.CANCEL_PAY);
                break;
            default:
                channels.add(PaymentPattern.WALLET);
                break;
        }
        return channels;
    }
}

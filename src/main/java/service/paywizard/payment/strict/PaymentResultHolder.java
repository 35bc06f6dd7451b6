/*
 * Eagerly created singleton holding the receiver of the payment in progress; each set replaces the
 * previous one.
 */
package service.paywizard.payment.strict;

import service.paywizard.payment.payment.PaymentResult;

/**
 * 保存正在进行的支付的结果接收方
 */
public class PaymentResultHolder {

    private static final PaymentResultHolder INSTANCE = new PaymentResultHolder();

    private PaymentResult paymentResult;

    public static PaymentResultHolder getInstance() {
        return INSTANCE;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }
}

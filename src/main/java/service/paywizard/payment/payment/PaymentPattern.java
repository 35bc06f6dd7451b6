/*
 * How a trade is settled; Payment singles out only CANCEL_PAY.
 */
package service.paywizard.payment.payment;

/**
 * 支付方式
 */
public enum PaymentPattern {
    WALLET,
    VOUCHER,
    CONTINUE_PAY,
    CANCEL_PAY
}

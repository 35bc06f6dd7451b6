/*
 * Filled by PaymentChannel from the data object of the order reply.
 */
package service.paywizard.payment.trade;

/**
 * 服务端下单的答复：交易号、金额、给钱包的支付串
 */
public class Trade {
    public String tradeSN;
    public String amount;
    public String payInfo;
    /** 订单所含音频（按章购买） */
    public String[] itemIds;
}

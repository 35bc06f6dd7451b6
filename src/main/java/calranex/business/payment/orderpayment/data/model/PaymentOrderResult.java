/*
 * Holds the vouchers usable for an order, parsed from the voucher response. Each amount is a price
 * string in fen.
 */
package calranex.business.payment.orderpayment.data.model;

import java.util.List;

/**
 * 可用代金券
 */
public class PaymentOrderResult {
    public List<Voucher> voucherList;

    public static class Voucher {
        public String voucherId;
        public String name;
        /** 分 */
        public String amount;
    }
}

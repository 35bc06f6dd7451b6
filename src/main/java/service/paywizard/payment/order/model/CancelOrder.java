/*
 * Cancellation request for an unpaid trade; its trade id also serves as the goods number.
 */
package service.paywizard.payment.order.model;

/**
 * 取消订单
 */
public class CancelOrder extends BaseOrder {
    public String orderId;
    public String bookId;

    public CancelOrder(String orderId, String bookId) {
        this.orderId = orderId;
        this.bookId = bookId;
    }

    @Override
    public String getGoodsSN() {
        return orderId;
    }
}

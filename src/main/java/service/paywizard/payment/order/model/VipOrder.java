/*
 * Voucher order for one chapter of a book; the book id serves as goods number, and payType and
 * extra pass through as strings.
 */
package service.paywizard.payment.order.model;

/**
 * 会员（代金券）订单
 */
public class VipOrder extends BaseOrder {
    public String chapterId;
    public String bookId;
    public String payType;
    public String extra;

    public VipOrder(String chapterId, String bookId, String payType, String extra) {
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.payType = payType;
        this.extra = extra;
    }

    @Override
    public String getGoodsSN() {
        return bookId;
    }
}

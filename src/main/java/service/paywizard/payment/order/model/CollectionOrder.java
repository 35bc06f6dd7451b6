/*
 * Order for an entire album; bookId is both the album id and the goods number.
 */
package service.paywizard.payment.order.model;

/**
 * 整本专辑订单
 */
public class CollectionOrder extends BaseOrder {
    public String bookId;
    /** 商品类型，整本专辑为 "2" */
    public String ownerId;
    /** 专辑的支付 token */
    public String input;

    public CollectionOrder(String bookId, String ownerId, String input) {
        this.bookId = bookId;
        this.ownerId = ownerId;
        this.input = input;
    }

    @Override
    public String getGoodsSN() {
        return bookId;
    }
}

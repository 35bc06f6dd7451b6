/*
 * Order for a chapter package of a book, starting from one chapter in a given sort order; the book
 * id is the goods number.
 */
package service.paywizard.payment.order.model;

/**
 * 章节包订单
 */
public class ChapterOrder extends BaseOrder {
    public String goodsId;
    public String startAudioId;
    public String packageId;
    public String sortBy;
    /** 章节包 */
    public String goodsType = "1";

    public ChapterOrder(String bookId, String chapterId, String packageId, String sortBy) {
        this.goodsId = bookId;
        this.startAudioId = chapterId;
        this.packageId = packageId;
        this.sortBy = sortBy;
    }

    @Override
    public String getGoodsSN() {
        return goodsId;
    }
}

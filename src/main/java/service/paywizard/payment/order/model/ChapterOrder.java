package service.paywizard.payment.order.model;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 章节包订单
 */
public class ChapterOrder implements Serializable, Order {
    public String goodsId;
    public String startAudioId;
    public String packageId;
    public String sortBy;
    /** 章节包 */
    public String goodsType = "1";
    private String tradeSN;
    private String description;
    private String errorMessage;
    private int errorCode;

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

    @Override
    public String getTradeSN() {
        return tradeSN;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void setTradeSN(String tradeSN) {
        this.tradeSN = tradeSN;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

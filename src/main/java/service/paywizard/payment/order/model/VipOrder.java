package service.paywizard.payment.order.model;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 会员（代金券）订单
 */
public class VipOrder implements Serializable, Order {
    public String chapterId;
    public String bookId;
    public String payType;
    public String extra;
    private String tradeSN;
    private String description;
    private String errorMessage;
    private int errorCode;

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

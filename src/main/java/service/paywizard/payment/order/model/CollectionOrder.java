package service.paywizard.payment.order.model;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 整本专辑订单
 */
public class CollectionOrder implements Serializable, Order {
    public String bookId;
    /** 商品类型，整本专辑为 "2" */
    public String ownerId;
    /** 专辑的支付 token */
    public String input;
    private String tradeSN;
    private String description;
    private String errorMessage;
    private int errorCode;

    public CollectionOrder(String bookId, String ownerId, String input) {
        this.bookId = bookId;
        this.ownerId = ownerId;
        this.input = input;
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

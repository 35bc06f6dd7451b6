package service.paywizard.payment.order.model;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 取消订单
 */
public class CancelOrder implements Serializable, Order {
    public String orderId;
    public String bookId;
    private String tradeSN;
    private String description;
    private String errorMessage;
    private int errorCode;

    public CancelOrder(String orderId, String bookId) {
        this.orderId = orderId;
        this.bookId = bookId;
    }

    @Override
    public String getGoodsSN() {
        return orderId;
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

/*
 * Holds the trade number, description and server error fields that every order shares, leaving
 * getGoodsSN to each subclass. PaymentChannel writes them from the order reply and Payment writes
 * wallet failures, so a receiver reads the outcome from the order itself. errorCode stays 0 until
 * a server or wallet failure sets it.
 */
package service.paywizard.payment.order.model;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 订单的交易号和服务端答复，各订单共用
 */
public abstract class BaseOrder implements Serializable, Order {
    private String tradeSN;
    private String description;
    private String errorMessage;
    private int errorCode;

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

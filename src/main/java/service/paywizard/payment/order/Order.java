/*
 * Contract every order meets: a goods number to identify it, plus trade and server-reply fields
 * set while paying.
 */
package service.paywizard.payment.order;

/**
 * 订单：商品号、交易号和服务端答复
 */
public interface Order {
    String getGoodsSN();

    String getTradeSN();

    String getDescription();

    String getErrorMessage();

    int getErrorCode();

    void setTradeSN(String tradeSN);

    void setDescription(String description);

    void setErrorMessage(String errorMessage);

    void setErrorCode(int errorCode);
}

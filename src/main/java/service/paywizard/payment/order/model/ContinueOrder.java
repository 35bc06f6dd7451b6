/*
 * Holds the data of one order and exposes it through the Order accessors that payment channels
 * read and write. The constructor fills goods id, goods trade id, goods type and inflows. tradeId,
 * description and the error fields start unset and are filled later through the setters. type has
 * no setter here and changes only if the public field is assigned. Each getter and setter first
 * asks MagiRain.interceptMethod whether to hand over to a replacement, and otherwise reads or
 * writes its field directly.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

import service.paywizard.payment.order.Order;

/**
 * 撒播续费
 */
public class ContinueOrder implements Serializable, Order {
    /**
     * Public fields can be read and written directly by other code, bypassing the accessors and
     * their MagiRain check.
     */
    public String goodsId;
    public String tradeId;
    public String goodsTradeId;
    public String goodsType;
    public String type;
    public String description;

    public String inflows;
    /**
     * Defaults to 0 until setErrorCode is called, so an unset code cannot be told apart from an
     * explicitly set 0.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * The parameter order puts goodsTradeId first and goodsId second, unlike the field order.
     * Swapped arguments would store the ids in the wrong fields without any error.
     */
    public ContinueOrder(String goodsTradeId, String goodsId, String goodsType, String inflows) {
        this.goodsId = goodsId;
        this.goodsTradeId = goodsTradeId;
        this.goodsType = goodsType;
        this.inflows = inflows;
    }

    public String getInflows() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getInflows", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return inflows;
    }

    @Override
    public String getGoodsSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Returns the same goodsId as getGoodsId, so for this order type the goods serial number
        // and the goods id are one value.
        return goodsId;
    }

    @Override
    public String getTradeSN() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getTradeSN", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Null until setTradeSN stores a value, since the constructor never sets tradeId.
        return tradeId;
    }

    public String getGoodsType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsType;
    }

    public String getGoodsId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getGoodsId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return goodsId;
    }

    public String getType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getType", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // type is never assigned inside this class, so this returns null unless other code sets
        // the public field.
        return type;
    }

    @Override
    public String getDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Null until setDescription is called; the constructor leaves description unset.
        return description;
    }

    @Override
    public String getErrorMessage() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getErrorMessage", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/order/model/ContinueOrder",
                "getErrorCode", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return errorCode;
    }

    @Override
    public void setTradeSN(String TradeSN) {
        if (MagiRain.interceptMethod(this, new Object[]{TradeSN}, "service/paywizard/payment/order/model/ContinueOrder",
                "setTradeSN", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.tradeId = TradeSN;
    }

    @Override
    public void setDescription(String description) {
        if (MagiRain.interceptMethod(this, new Object[]{description},
                "service/paywizard/payment/order/model/ContinueOrder", "setDescription", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.description = description;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        if (MagiRain.interceptMethod(this, new Object[]{errorMessage},
                "service/paywizard/payment/order/model/ContinueOrder", "setErrorMessage", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorMessage = errorMessage;
    }

    @Override
    public void setErrorCode(int errorCode) {
        if (MagiRain.interceptMethod(this, new Object[]{errorCode},
                "service/paywizard/payment/order/model/ContinueOrder", "setErrorCode", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.errorCode = errorCode;
    }
}

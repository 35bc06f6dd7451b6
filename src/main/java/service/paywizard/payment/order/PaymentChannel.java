/*
 * Places one kind of order with the server and starts its payment. A subclass supplies the request
 * parameters and path; startPay posts them, turns the reply's data into a Trade, copies the trade
 * number and description onto the order, and hands all of it to a Payment. The PaymentResult and a
 * non-empty pattern list must be set before startPay. A non-zero status, an unreadable reply and a
 * network failure each write the order's error fields and end in payFailed.
 */
package service.paywizard.payment.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 一种订单的下单渠道：向服务端下单，再按支付方式支付
 */
public abstract class PaymentChannel {

    protected final Order order;
    private PaymentResult paymentResult;
    private List<PaymentPattern> paymentPatterns;

    public PaymentChannel(Order order) {
        this.order = order;
    }

    /**
     * Raw Map; startPay reads it as a map of string parameters.
     */
    public abstract Map buildOrderParams(Order order);

    /** 下单接口路径 */
    protected abstract String getOrderPath();

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setPaymentPatterns(List<PaymentPattern> paymentPatterns) {
        this.paymentPatterns = paymentPatterns;
    }

    public void startPay() {
        // The receiver can stop the payment here, before any request is sent.
        if (paymentResult.onInterceptPayment()) {
            return;
        }
        Map<String, String> params = buildOrderParams(order);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(getOrderPath());
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                JSONObject data;
                try {
                    JSONObject response = JSON.parseObject(body);
                    JSONObject status = response.getJSONObject("status");
                    // A non-zero status code is a server refusal: its code and msg are copied onto
                    // the order before reporting failure.
                    if (status.getIntValue("code") != 0) {
                        order.setErrorCode(status.getIntValue("code"));
                        order.setErrorMessage(status.getString("msg"));
                        paymentResult.payFailed(order);
                        return;
                    }
                    data = response.getJSONObject("data");
                } catch (Exception e) {
                    order.setErrorMessage("服务器异常");
                    paymentResult.payFailed(order);
                    return;
                }
                Trade trade = new Trade();
                trade.tradeSN = data.getString("trade_sn");
                trade.amount = data.getString("amount");
                trade.payInfo = data.getString("pay_info");
                JSONArray items = data.getJSONArray("item_ids");
                // A missing item_ids array becomes an empty array rather than null.
                trade.itemIds = items == null ? new String[0] : items.toArray(new String[0]);
                order.setTradeSN(trade.tradeSN);
                order.setDescription(data.getString("description"));
                // Only the last pattern is used, e.g. [WALLET, VOUCHER] pays with VOUCHER.
                PaymentPattern pattern = paymentPatterns.get(paymentPatterns.size() - 1);
                Payment payment = new Payment(pattern);
                // The receiver sees the trade and payment before payment.pay begins.
                paymentResult.dispatch(order, trade, pattern, payment);
                payment.pay(paymentResult.getContext(), order, trade, paymentResult);
            }

            @Override
            public void onFailure(int id, String msg) {
                // A transport failure gets a network message and no error code.
                order.setErrorMessage("网络不可用，请检查网络");
                paymentResult.payFailed(order);
            }
        });
    }
}

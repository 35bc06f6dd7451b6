/*
 * Settles one trade that has been ordered, choosing the path by pattern and amount. CANCEL_PAY
 * cancels the order, an amount of "0" succeeds at once, and anything else goes to the wallet with
 * the trade's pay string. The wallet's result code then selects success, cancel or failure, and
 * each path reports to the PaymentResult exactly once.
 */
package service.paywizard.payment.payment;

import android.content.Context;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.PayCallBack;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.trade.Trade;

/**
 * 按支付方式支付一笔已下单的交易
 */
public class Payment {

    /**
     * The wallet codes this class distinguishes; every other code counts as failure.
     */
    public static final int WALLET_SUCCESS = 0;
    public static final int WALLET_CANCEL = 2;

    private final PaymentPattern pattern;

    public Payment(PaymentPattern pattern) {
        this.pattern = pattern;
    }

    public void pay(Context context, final Order order, Trade trade, final PaymentResult result) {
        // Pattern is tested before amount, so a cancel never reaches the wallet even at zero cost.
        if (pattern == PaymentPattern.CANCEL_PAY) {
            result.cancelOrder(order);
        } else if ("0".equals(trade.amount)) {
            // 代金券已抵扣全部金额
            result.paySuccess(order);
        } else {
            // The amount is compared as text, so "0" skips the wallet but "0.00" does not.
            BaiduWallet.getInstance().doPay(context, trade.payInfo, new PayCallBack() {
                @Override
                public void onPayResult(int stateCode, String payDesc) {
                    if (stateCode == WALLET_SUCCESS) {
                        result.paySuccess(order);
                    } else if (stateCode == WALLET_CANCEL) {
                        result.payCancel(order);
                    } else {
                        // The wallet's own code and text become the order's error fields.
                        order.setErrorCode(stateCode);
                        order.setErrorMessage(payDesc);
                        result.payFailed(order);
                    }
                }
            });
        }
    }
}

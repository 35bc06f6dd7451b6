/*
 * Tests how payment orders are dispatched. selectPayChannels maps a pay type to its list of
 * payment patterns. PaymentDispatcher sends a chapter order and then cancel orders through the
 * device backend, and each step is reported to a recording PaymentResult. That result appends one
 * string per callback to calls and keeps the Trade passed to dispatch, so the later cancels reuse
 * its trade serial number.
 */
package service.paywizard.payment;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.passport.utils.PassportManager;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.model.CancelOrder;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;

/** Orders go to their channel, with the payment patterns of the pay type. */
@RunWith(RobolectricTestRunner.class)
public class PayInwardTest {

    private final List<String> calls = new ArrayList<>();
    private Trade trade;

    /**
     * Interception is off and strict mode on; reOrder and payFailedFeedBack record nothing, so
     * they never add to the counts awaited below.
     */
    private final PaymentResult result = new PaymentResult() {
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        public boolean onInterceptPayment() {
            return false;
        }

        public boolean needStrictMode() {
            return true;
        }

        public void paySuccess(Order order) {
            calls.add("success");
        }

        public void payCancel(Order order) {
            calls.add("cancel");
        }

        public void payFailed(Order order) {
            calls.add("failed " + order.getErrorMessage());
        }

        public void dispatch(Order order, Trade t, PaymentPattern pattern, Payment payment) {
            trade = t;
            calls.add("dispatch " + pattern);
        }

        public void cancelOrder(Order order) {
            calls.add("cancelled " + order.getTradeSN());
        }

        public void reOrder(Order order) {
        }

        public void payFailedFeedBack(Order order) {
        }
    };

    @Test
    public void payTypesSelectPatterns() {
        // Type 0 gives wallet only, 2 puts voucher before wallet, and 3 and 4 give continue and
        // cancel. An unlisted type such as 9 falls back to wallet.
        assertEquals(Arrays.asList(PaymentPattern.WALLET), PayInward.selectPayChannels(0));
        assertEquals(Arrays.asList(PaymentPattern.VOUCHER, PaymentPattern.WALLET), PayInward.selectPayChannels(2));
        assertEquals(Arrays.asList(PaymentPattern.CONTINUE_PAY), PayInward.selectPayChannels(3));
        assertEquals(Arrays.asList(PaymentPattern.CANCEL_PAY), PayInward.selectPayChannels(4));
        assertEquals(Arrays.asList(PaymentPattern.WALLET), PayInward.selectPayChannels(9));
    }

    @Test
    public void chapterOrderIsPlacedThenCancelOrderCancelsIt() throws Exception {
        device("pay-inward");
        PassportManager.getInstance().login(null);
        // Pay type 0 selects the wallet pattern, so dispatch reports WALLET and the payment then
        // fails with 支付未完成.
        PaymentDispatcher.dispatch(new ChapterOrder("1006", "", "p1", "0"), result, 0);
        waitUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("dispatch WALLET", "failed 支付未完成"), calls);
        // The placed trade carries exactly one item id.
        assertEquals(1, trade.itemIds.length);

        calls.clear();
        // Pay type 4 selects CANCEL_PAY, and cancelling the first order's trade reports that same
        // trade serial number.
        PaymentDispatcher.dispatch(new CancelOrder(trade.tradeSN, "1006"), result, 4);
        waitUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("dispatch CANCEL_PAY", "cancelled " + trade.tradeSN), calls);

        calls.clear();
        // The same cancel sent a second time only fails with 订单已完成; unlike before, no dispatch
        // callback is recorded.
        PaymentDispatcher.dispatch(new CancelOrder(trade.tradeSN, "1006"), result, 4);
        waitUntil(() -> calls.size() == 1);
        assertEquals("failed 订单已完成", calls.get(0));
    }
}

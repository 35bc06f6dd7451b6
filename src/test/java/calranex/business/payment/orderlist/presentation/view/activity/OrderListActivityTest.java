/*
 * Checks the order history screen of the logged-in user: an empty history, paging of 20 rows, and
 * recovery of load-more after a failed refresh. buyOneChapter creates orders by calling
 * PaymentManager.payChapter with testsupport.Wallet set to paid. It then blocks until its callback
 * has counted one more success in the shared field paid. listsOrdersByPage makes 21 orders, so the
 * first page is full and the second holds one row. It then breaks and restores the backend host to
 * exercise pull to refresh.
 */
package calranex.business.payment.orderlist.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;

import calranex.business.payment.R;
import calranex.business.payment.orderpayment.manager.PaymentManager;

import com.baidu.wallet.api.BaiduWallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.passport.utils.PassportManager;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/** Order history /orderList/page of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * Counts successful payments across calls. Only paySuccess raises it, and buyOneChapter waits
     * on it.
     */
    private int paid;

    /** Buys one chapter of album 1004 (the wallet stand-in set to paid). */
    private void buyOneChapter() throws Exception {
        // A snapshot of the count, so the wait ends after exactly one more success and not on an
        // earlier one.
        final int before = paid;
        PaymentManager.getInstance().payChapter("1004", "", "p1", "0", new PaymentResult() {
            public android.content.Context getContext() {
                return org.robolectric.RuntimeEnvironment.getApplication();
            }

            public boolean onInterceptPayment() {
                return false;
            }

            public boolean needStrictMode() {
                return true;
            }

            // The only callback that counts. A cancel or a failure leaves paid unchanged, so
            // waitUntil keeps waiting.
            public void paySuccess(Order order) {
                paid++;
            }

            public void payCancel(Order order) {
            }

            public void payFailed(Order order) {
            }

            public void dispatch(Order order, Trade trade, PaymentPattern pattern, Payment payment) {
            }

            public void cancelOrder(Order order) {
            }

            public void reOrder(Order order) {
            }

            public void payFailedFeedBack(Order order) {
            }
        });
        waitUntil(() -> paid == before + 1);
    }

    @Test
    public void emptyHistoryShowsTheEmptyText() throws Exception {
        // With no orders, the padding view must reach state 4.
        device("orders-none");
        PassportManager.getInstance().login(null);
        OrderListActivity activity = open(OrderListActivity.class, route("/orderList/page"));
        CommonPaddingView padding = (CommonPaddingView) activity.findViewById(R.id.order_detail_padding_view);
        // Reaching state 4 is the whole assertion; if it never comes, waitUntil keeps waiting.
        waitUntil(() -> padding.getCurrentState() == 4);
    }

    @Test
    public void listsOrdersByPage() throws Exception {
        device("orders-pages");
        PassportManager.getInstance().login(null);
        testsupport.Wallet.setPaid(true);
        // The finally block resets the wallet flag even if a purchase never completes, so later
        // tests start unpaid.
        try {
            // 21 orders is one more than the 20 rows of the first page, so load-more brings
            // exactly one row.
            for (int i = 0; i < 21; i++) {
                buyOneChapter();
            }
        } finally {
            testsupport.Wallet.setPaid(false);
        }
        OrderListActivity activity = open(OrderListActivity.class, route("/orderList/page"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The first page holds 20 of the 21 orders.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        ((OnLoadMoreListener) activity).onLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 21);

        // The short last page switched load-more off. A pull to refresh that fails stops its
        // spinner; a later one that succeeds lets the next page load again.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout_order_queue);
        CommonPaddingView padding = (CommonPaddingView) activity.findViewById(R.id.order_detail_padding_view);
        // Points the backend host at a local port so that the next refresh request fails, as the
        // following wait expects.
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:9");
        swipe.setRefreshing(true);
        // The failed refresh puts the padding view in state 1, and the spinner must already have
        // stopped.
        waitUntil(() -> padding.getCurrentState() == 1);
        assertFalse("refresh spinner still running after the failed request", swipe.isRefreshing());
        // After testsupport.Backend.use() the next refresh succeeds.
        testsupport.Backend.use();
        swipe.setRefreshing(true);
        // A successful refresh reloads only the first page of 20 and stops the spinner.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && !swipe.isRefreshing());
        // Load-more works again after the successful refresh and brings the 21st row.
        swipe.setLoadingMore(true);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
    }
}

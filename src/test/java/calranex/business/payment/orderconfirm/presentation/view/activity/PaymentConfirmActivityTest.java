/*
 * Opens the purchase confirm screen through the /payment/page route and checks its prices and its
 * wallet payment. Each test registers one handler for event types 8 and 9 before opening, and
 * tearDown unregisters both and resets testsupport.Wallet to unpaid. A payment that is not
 * completed yields type 9 with a toast. A completed payment yields type 8 carrying the album id,
 * finishes the activity and leaves the book marked paid in the repository. A wrong pay token
 * yields type 9 with the server's refusal text.
 */
package calranex.business.payment.orderconfirm.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;
import calranex.business.payment.R;

import com.baidu.wallet.api.BaiduWallet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import service.passport.utils.PassportManager;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/** The purchase confirm screen /payment/page and the wallet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmActivityTest {

    /**
     * Receives events of both types in arrival order, so the tests can check the type of the first
     * and the second event.
     */
    private final List<Event> events = new ArrayList<>();
    private final EventHandler handler = events::add;

    @After
    public void tearDown() {
        testsupport.Wallet.setPaid(false);
        EventDispatcher.getInstance().unregistEvent(8, handler);
        EventDispatcher.getInstance().unregistEvent(9, handler);
    }

    /**
     * Registers before opening so that an event raised while the screen starts is not missed.
     * Prices are passed in cents as strings: "1990" is shown as ¥19.90 and "2990" as ¥29.90.
     */
    private PaymentConfirmActivity openConfirm(String albumId, String token) {
        EventDispatcher.getInstance().registEvent(8, handler);
        EventDispatcher.getInstance().registEvent(9, handler);
        return open(PaymentConfirmActivity.class, route("/payment/page")
                .withString("iconUrl", "").withString("albumTitle", "时间简史").withString("albumId", albumId)
                .withString("payToken", token).withString("salePrice", "1990").withString("originalPrice", "2990"));
    }

    /**
     * Loads the book through the shared repository and blocks until the callback has delivered it.
     * A one-element array carries the result out of the anonymous callback. onFail does nothing,
     * so a failed load leaves waitUntil waiting.
     */
    private static BookDetail book(String albumId) throws Exception {
        final BookDetail[] book = new BookDetail[1];
        AlbumDetailArgs.getRepository().loadBookDetail(albumId, new AlbumRepository.Callback<BookDetail>() {
            @Override
            public void onSuccess(BookDetail data) {
                book[0] = data;
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        waitUntil(() -> book[0] != null);
        return book[0];
    }

    @Test
    public void showsPricesAndPaysThroughTheWallet() throws Exception {
        device("pay-confirm");
        PassportManager.getInstance().login(null);
        // The token comes from the book detail, so the request carries the token the server issued
        // for album 1003, unlike the "bad" token of the other test.
        PaymentConfirmActivity activity = openConfirm("1003", book("1003").getToken());
        assertEquals("¥19.90", ((TextView) activity.findViewById(R.id.ensure_pay_sale_price)).getText().toString());
        TextView original = (TextView) activity.findViewById(R.id.ensure_pay_original_price);
        // The original price differs from the sale price here, and the screen shows it.
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("¥29.90", original.getText().toString());

        View pay = activity.findViewById(R.id.ensure_pay_button);
        // The first click happens while the wallet is still unpaid, so the first event must be
        // type 9 together with the unfinished-payment toast.
        pay.performClick();
        waitUntil(() -> events.size() == 1);
        assertEquals(9, events.get(0).getType());
        assertTrue(ShadowToast.showedToast("支付未完成"));

        testsupport.Wallet.setPaid(true);
        // Lets 600 ms of main-looper time pass before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pay.performClick();
        waitUntil(() -> events.size() == 2);
        // The second event is type 8 and carries the album id as its data.
        assertEquals(8, events.get(1).getType());
        assertEquals("1003", events.get(1).getData());
        assertTrue(activity.isFinishing());
        // The book is loaded again, so hadPaid reflects the state after the payment rather than
        // the copy read before it.
        assertTrue(book("1003").hadPaid());
    }

    @Test
    public void wrongTokenShowsTheServerRefusal() throws Exception {
        device("pay-bad-token");
        PassportManager.getInstance().login(null);
        // "bad" is not a token the server issued, so the click ends in type 9 and the refusal
        // toast instead of a payment.
        openConfirm("1006", "bad").findViewById(R.id.ensure_pay_button).performClick();
        waitUntil(() -> events.size() == 1);
        assertEquals(9, events.get(0).getType());
        assertTrue(ShadowToast.showedToast("支付参数错误"));
    }
}

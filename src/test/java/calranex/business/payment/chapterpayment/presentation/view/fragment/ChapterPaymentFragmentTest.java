/*
 * Drives the chapter purchase sheet of album 1004 under Robolectric. showChapterPay adds a
 * fragment tagged "chapter" to a host activity, and the test picks a package row and checks the
 * range text. It then pays with testsupport.Wallet set to paid and reads the chapter ids carried
 * by an event of type 14. A second sheet opened afterwards must start one episode past the bought
 * range. The events list and handler are shared with tearDown, which unregisters the handler and
 * resets the paid flag so later tests start unpaid.
 */
package calranex.business.payment.chapterpayment.presentation.view.fragment;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calranex.business.payment.R;

import com.baidu.wallet.api.BaiduWallet;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import business.interfaces.BusinessHub;
import service.passport.utils.PassportManager;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/** The chapter package sheet of a per-chapter album. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPaymentFragmentTest {

    /**
     * Holds every event delivered to handler. The handler is registered only just before the buy
     * click, so the list holds nothing from loading the sheet.
     */
    private final List<Event> events = new ArrayList<>();
    private final EventHandler handler = events::add;

    @After
    public void tearDown() {
        testsupport.Wallet.setPaid(false);
        EventDispatcher.getInstance().unregistEvent(14, handler);
    }

    /**
     * Opens the sheet through BusinessHub and waits twice, because both steps finish
     * asynchronously. The first wait is for the fragment manager to know the tag, the second for
     * the package list to have rows. The assertions read views that are not ready before that.
     */
    private ChapterPaymentFragment sheet(FragmentActivity host) throws Exception {
        BusinessHub.getInstance().getPayment().showChapterPay(host, "1004", "", "0", "chapter");
        waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("chapter") != null);
        ChapterPaymentFragment sheet = (ChapterPaymentFragment) host.getSupportFragmentManager().findFragmentByTag("chapter");
        waitUntil(() -> ((RecyclerView) sheet.getView().findViewById(R.id.chapter_rv_chapter)).getAdapter().getItemCount() > 0);
        return sheet;
    }

    private static String text(ChapterPaymentFragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void listsPackagesConfirmsAndBuys() throws Exception {
        device("pay-chapter");
        PassportManager.getInstance().login(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChapterPaymentFragment sheet = sheet(host);
        assertEquals("从《盗墓笔记 第6集》开始购买", text(sheet, R.id.chapter_tv_title));
        RecyclerView packages = (RecyclerView) sheet.getView().findViewById(R.id.chapter_rv_chapter);
        assertEquals(4, packages.getAdapter().getItemCount());

        // The list gets no layout pass of its own here, so measure and layout are forced; without
        // them findViewHolderForAdapterPosition has no bound holder to return.
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 1000);
        // Position 1 is the second of the four packages, whose range is episode 6 to 15, ten
        // chapters, as the next assertion states.
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> text(sheet, R.id.chapter_tv_chapter_num).length() > 0);
        assertEquals("购买第6集-第15集，共10集", text(sheet, R.id.chapter_tv_chapter_num));

        // Registered only now, so the single expected event can only come from the purchase.
        EventDispatcher.getInstance().registEvent(14, handler);
        testsupport.Wallet.setPaid(true);
        sheet.getView().findViewById(R.id.chapter_tv_buy).performClick();
        waitUntil(() -> events.size() == 1);
        // The event data is the array of bought chapter ids: ten of them, starting at 200036.
        String[] ids = (String[]) events.get(0).getData();
        assertEquals(10, ids.length);
        assertEquals("200036", ids[0]);

        // A fresh host activity gets a new sheet, whose title starts at episode 16, one past the
        // last of the ten bought from episode 6.
        ChapterPaymentFragment next = sheet(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals("从《盗墓笔记 第16集》开始购买", text(next, R.id.chapter_tv_title));
    }
}

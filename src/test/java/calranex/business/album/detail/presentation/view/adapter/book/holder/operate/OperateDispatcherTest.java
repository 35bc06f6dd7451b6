/*
 * Unit tests for OperateDispatcher.getOperate, which takes a BookDetail and a BookAudio and
 * returns an OperateEnum value for a chapter row. The book and chapter helpers fill in only
 * priceType, vip and hasPaid on the book and trial and hasPaid on the chapter. Cases whose answer
 * depends on login set the PassportManager singleton's state just before they call the dispatcher.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

import static org.junit.Assert.assertEquals;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.passport.utils.PassportManager;

/** Which action a chapter row offers: free, VIP, whole-book and per-chapter prices. */
@RunWith(RobolectricTestRunner.class)
public class OperateDispatcherTest {

    private final OperateDispatcher dispatcher = new OperateDispatcher();

    private static BookDetail book(int priceType, int vip, int paid) {
        BookDetail detail = new BookDetail();
        detail.priceType = priceType;
        detail.vip = vip;
        detail.hasPaid = paid;
        return detail;
    }

    private static BookAudio chapter(int trial, int paid) {
        BookAudio audio = new BookAudio();
        audio.trial = trial;
        audio.hasPaid = paid;
        return audio;
    }

    @Test
    public void freeAndVipBooksPlay() {
        // priceType 0 plays with nothing bought, and priceType 2 also plays when vip is 1.
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(0, 0, 0), chapter(0, 0)));
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(2, 1, 0), chapter(0, 0)));
    }

    @Test
    public void wholeBookLocksUntilBought() {
        // For priceType 2, not VIP and unpaid, the answer is LOGIN while logged out and LOCK once
        // logged in; a trial chapter or a paid book turns it into PLAY.
        PassportManager.getInstance().logout();
        assertEquals(OperateEnum.LOGIN, dispatcher.getOperate(book(2, 0, 0), chapter(0, 0)));
        PassportManager.getInstance().login(null);
        assertEquals(OperateEnum.LOCK, dispatcher.getOperate(book(2, 0, 0), chapter(0, 0)));
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(2, 0, 0), chapter(1, 0)));
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(2, 0, 1), chapter(0, 0)));
    }

    @Test
    public void chapterBookLocksUnboughtChapters() {
        PassportManager.getInstance().login(null);
        // priceType 1 locks an unbought, non-trial chapter and plays a trial one; priceType 3
        // plays a chapter whose own hasPaid is 1.
        assertEquals(OperateEnum.LOCK, dispatcher.getOperate(book(1, 0, 0), chapter(0, 0)));
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(3, 0, 0), chapter(0, 1)));
        assertEquals(OperateEnum.PLAY, dispatcher.getOperate(book(1, 0, 0), chapter(1, 0)));
    }
}

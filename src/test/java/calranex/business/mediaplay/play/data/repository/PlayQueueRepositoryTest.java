/*
 * Checks the queue paging served by the test backend: which page an audio lands on, the page size
 * of 20, the short last page, the reversed order and the refusal of an album the backend lacks.
 */
package calranex.business.mediaplay.play.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import testsupport.Backend;
import testsupport.Queues;

@RunWith(RobolectricTestRunner.class)
public class PlayQueueRepositoryTest {

    @Before
    public void setUp() {
        Backend.use();
    }

    /**
     * Sums up a page as first id..last id/count, for example 200051..200070/20. It needs a
     * non-empty page, because get(0) throws on an empty list.
     */
    private static String ids(PlayQueueListEntity q) {
        return q.audios.get(0).mAudioId + ".." + q.audios.get(q.audios.size() - 1).mAudioId + "/" + q.audios.size();
    }

    /** Pages of 20; no page asked → the page of the audio; the last page holds the rest; 倒序 reverses. */
    @Test
    public void pagesAndSortOrder() throws Exception {
        // Page and order -1 let the audio choose the page. Album 1004 holds 200031..200075, 45
        // audios, and 200053 is the 23rd, so it falls on page 2 of 3, which holds 200051..200070.
        PlayQueueListEntity page = Queues.load("1004", "200053", -1, -1);
        assertEquals(2, page.pageIndex);
        assertEquals(45, page.totalAudioNum);
        assertEquals(3, page.totalPageNum);
        assertEquals(0, page.currentOrder);
        assertEquals("200051..200070/20", ids(page));
        assertEquals(2, page.audios.get(0).pageIndex);

        // The last page holds the remaining 45 - 40 = 5 audios.
        assertEquals("200071..200075/5", ids(Queues.load("1004", "", 3, 0)));
        // Order 1 reverses the whole album before paging, so page 1 starts at 200075 and page 3
        // holds the first five audios, 200035 down to 200031.
        PlayQueueListEntity reversed = Queues.load("1004", "", 1, 1);
        assertEquals(1, reversed.currentOrder);
        assertEquals("200075..200056/20", ids(reversed));
        assertEquals("200035..200031/5", ids(Queues.load("1004", "", 3, 1)));
        // Album 1001 has 12 audios and so one page, and page 9 falls back to that page.
        assertEquals("a page past the end is the last page", "200001..200012/12", ids(Queues.load("1001", "", 9, 0)));
    }

    /** The server refuses an album it does not have. */
    @Test
    public void unknownAlbumIsRefused() throws Exception {
        try {
            Queues.load("9999", "", 1, 0);
            fail();
        } catch (Exception e) {
            assertEquals("专辑不存在", e.getMessage());
        }
    }
}

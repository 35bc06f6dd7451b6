/*
 * Drives the play-queue sheet opened from the player screen on album 1004, which has 45 audios at
 * 20 per page. Loading more appends page 2, the page selector jumps to page 3, and the order
 * button reverses and then restores the list. A download event shows a progress bar on its row,
 * and tapping a row plays it and closes the sheet. The sheet's adapter is read directly, and the
 * player and the screen are torn down after each test.
 */
package calranex.business.mediaplay.play.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.adapter.CurrentPlayListAdapter;
import service.download.event.AlbumDownloadEvent;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class PlayQueueFragmentTest {

    private final PlayManager manager = PlayManager.getInstance();
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        PlayerScreen.onWifi();
        // The guide is marked as seen, so opening the screen starts playback without the overlay.
        PreferenceUtils.getInstance().putBoolean("key_sp_first_guid1", false);
    }

    @After
    public void tearDown() {
        manager.getPlayer().stop();
        controller.destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String first(CurrentPlayListAdapter adapter) {
        // The top row of the adapter tells which page and which order are showing.
        return adapter.getTopItem().mAudioId;
    }

    private static View row(RecyclerView list, int position) {
        MainLooper.advance(1);
        // The second of looper time lets the list lay out, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out and the
        // call would then throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The sheet pages through a 45-track album, picks a page, reverses, reports downloads, plays a row. */
    @Test
    public void pagesSortsAndPlays() throws Exception {
        // 200031 is the album's first audio, so the sheet opens on page 1, rows 1-20.
        controller = PlayerScreen.open("1004", "200031");
        PlayActivity activity = controller.get();
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200031"));
        MainLooper.advance(1);
        assertTrue(activity.findViewById(R.id.iv_playview_list).performClick());
        MainLooper.advance(1);
        PlayQueueFragment sheet = (PlayQueueFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("playqueueframent");
        View view = sheet.getView();
        final CurrentPlayListAdapter adapter = sheet.adapter;
        RecyclerView list = (RecyclerView) view.findViewById(R.id.swipe_target);
        assertEquals("共45集", text(view, R.id.tv_play_queue_count));
        assertEquals("选集 1-20", text(view, R.id.tv_play_queue_selecte));
        assertEquals(20, adapter.getItemCount());

        ((SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout_play_queue)).setLoadingMore(true);
        // Setting load-more fetches page 2 and appends it, giving 40 rows.
        MainLooper.runUntil("next page", () -> adapter.getItemCount() == 40);
        assertEquals("选集 21-40", text(view, R.id.tv_play_queue_selecte));

        MainLooper.advance(1);
        // The selection label opens a page picker in row 0. 45 audios at 20 per page make 3
        // buttons, and the third loads page 3 on its own: 5 rows starting at 200071.
        view.findViewById(R.id.tv_play_queue_selecte).performClick();
        assertTrue(adapter.isShowPageSelector());
        ViewGroup pages = (ViewGroup) row(list, 0).findViewById(R.id.player_queuelist_page_selector);
        assertEquals(3, pages.getChildCount());
        pages.getChildAt(2).performClick();
        MainLooper.runUntil("page 3", () -> adapter.getItemCount() == 5);
        assertFalse(adapter.isShowPageSelector());
        assertEquals("200071", first(adapter));
        assertEquals("选集 41-45", text(view, R.id.tv_play_queue_selecte));

        MainLooper.advance(1);
        // The order button reloads reversed from the album's end, so the first row is 200075; a
        // second press returns to page 1 in order, with 200031 first.
        view.findViewById(R.id.tv_play_queue_order).performClick();
        MainLooper.runUntil("reversed", () -> "200075".equals(first(adapter)));
        assertEquals("倒序", text(view, R.id.tv_play_queue_order));
        MainLooper.advance(1);
        view.findViewById(R.id.tv_play_queue_order).performClick();
        MainLooper.runUntil("in order", () -> "200031".equals(first(adapter)));
        assertEquals("正序", text(view, R.id.tv_play_queue_order));

        // Row 1 is now 200032, and its download button shows before any event arrives.
        View download = row(list, 1).findViewById(R.id.adv_media_play_queue_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // A download event for that audio of album 1004 goes out on the event bus, and after a
        // second the row shows its progress bar.
        EventDispatcher.getInstance().sendEvent(new Event(10, new AlbumDownloadEvent("1004", "200032", 3, 40)));
        MainLooper.advance(1);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.pb_download).getVisibility());

        // Tapping the row plays its audio, and the sheet is no longer shown.
        row(list, 1).performClick();
        MainLooper.runUntil("tapped row plays", () -> manager.isTrackPlaying("200032"));
        assertFalse(sheet.isAdded() && sheet.isVisible());
    }
}

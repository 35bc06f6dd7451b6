/*
 * Exercises the PlayManager singleton against the test backend. The engine's position follows the
 * looper clock, and seeking and the end of a track move the queue on and save the last played
 * album and audio to preferences. A track switch keeps a single progress loop, and next and
 * previous cross a page boundary of a paged queue. Each test stops the shared player so no
 * playback leaks into the next one.
 */
package calranex.business.mediaplay.play.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calranex.business.album.AlbumTests;
import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerEventAdapter;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Queues;
import testsupport.Wallet;
import uniform.custom.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {

    private final PlayManager manager = PlayManager.getInstance();

    @Before
    public void setUp() {
        Backend.use();
    }

    @After
    public void tearDown() {
        PlayManager.getInstance().getPlayer().stop();
    }

    /** Engine: plays from the served file, the clock moves the position, seek, end → next track, pause. */
    @Test
    public void playsSeeksAdvancesAndPauses() throws Exception {
        Queues.play("1001", "200001");
        // Duration and position are in seconds, and MainLooper.advance moves the same clock, so
        // ten seconds on gives position 10.
        assertEquals(637, manager.getPlayer().getDuration());

        MainLooper.advance(10);
        assertEquals(10, manager.getPlayer().getCurrentPosition());
        // 630 + 3 = 633, four seconds short of the 637 s end, so the next 5 s run past the end and
        // start the next track.
        manager.seekTo(630);
        MainLooper.advance(3);
        assertEquals(633, manager.getPlayer().getCurrentPosition());

        MainLooper.advance(5);
        MainLooper.waitUntil("next track playing", () -> manager.isTrackPlaying("200002"));
        assertEquals("200002", manager.getCurrentAudioId());
        // The last album and audio are kept as JSON under this key, and after the track change
        // they name 200002 in album 1001.
        JSONObject last = JSON.parseObject(PreferenceUtils.getInstance().getString("key_sp_last_col_data", ""));
        assertEquals("200002", last.getString("audioId"));
        assertEquals("1001", last.getString("colId"));

        manager.togglePlay();
        assertFalse(manager.isPlaying());
        assertTrue(manager.getPlayer().isPausing());
        int position = manager.getPlayer().getCurrentPosition();
        // While paused, the position must stay put as the clock moves.
        MainLooper.advance(20);
        assertEquals(position, manager.getPlayer().getCurrentPosition());
    }

    /** Switching tracks while playing keeps one progress loop: one progress callback a second. */
    @Test
    public void nextWhilePlayingKeepsOneProgressTick() throws Exception {
        Queues.play("1001", "200001");
        // A one-element array is used because the anonymous class can only capture effectively
        // final locals.
        final int[] ticks = new int[1];
        OnPlayerEventListener listener = new PlayerEventAdapter() {
            @Override
            public void onProgressChange(AudioTile track, int position, int duration) {
                ticks[0]++;
            }
        };
        manager.addListener(listener);
        try {
            manager.next();
            MainLooper.waitUntil("next track playing", () -> manager.isTrackPlaying("200002"));
            // The count is reset after the switch so only ticks of the new track count; a doubled
            // loop would give about ten ticks in 5 s.
            ticks[0] = 0;
            MainLooper.advance(5);
            assertTrue("progress callbacks in 5 s: " + ticks[0], ticks[0] >= 4 && ticks[0] <= 6);
        } finally {
            manager.getPlayer().removeListener(listener);
        }
    }

    /** Next past the last loaded audio loads the following page and plays on; previous goes back. */
    @Test
    public void nextCrossesIntoTheNextPage() throws Exception {
        // Album 1004 is bought first so its later audios are not held back as unpaid.
        AlbumTests.device("play-pages");
        Wallet.buy("1004");
        Queues.play("1004", "200050");
        // 200050 is the last of page 1 (200031..200050), so 20 audios are loaded and next must
        // fetch page 2 and append it, which gives 40.
        assertEquals(20, manager.playQueueListEntity.audios.size());
        assertTrue(manager.hasNext());
        manager.next();
        MainLooper.waitUntil("first audio of page 2", () -> manager.isTrackPlaying("200051"));
        assertEquals(40, manager.playQueueListEntity.audios.size());
        assertEquals(2, manager.pageIndex);
        manager.previous();
        MainLooper.waitUntil("back on page 1", () -> manager.isTrackPlaying("200050"));
        assertTrue(manager.hasPrevious());
    }
}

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

import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Queues;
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
        assertEquals(637, manager.getPlayer().getDuration());

        MainLooper.advance(10);
        assertEquals(10, manager.getPlayer().getCurrentPosition());
        manager.seekTo(630);
        MainLooper.advance(3);
        assertEquals(633, manager.getPlayer().getCurrentPosition());

        MainLooper.advance(5);
        MainLooper.waitUntil("next track playing", () -> manager.isTrackPlaying("200002"));
        assertEquals("200002", manager.getCurrentAudioId());
        JSONObject last = JSON.parseObject(PreferenceUtils.getInstance().getString("key_sp_last_col_data", ""));
        assertEquals("200002", last.getString("audioId"));
        assertEquals("1001", last.getString("colId"));

        manager.togglePlay();
        assertFalse(manager.isPlaying());
        assertTrue(manager.getPlayer().isPausing());
        int position = manager.getPlayer().getCurrentPosition();
        MainLooper.advance(20);
        assertEquals(position, manager.getPlayer().getCurrentPosition());
    }

    /** Next past the last loaded audio loads the following page and plays on; previous goes back. */
    @Test
    public void nextCrossesIntoTheNextPage() throws Exception {
        Queues.play("1004", "200050");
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

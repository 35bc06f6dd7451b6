package calranex.business.mediaplay.play.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;
import testsupport.Backend;
import testsupport.MainLooper;
import uniform.custom.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {

    private final PlayManager manager = PlayManager.getInstance();

    @Before
    public void setUp() {
        Backend.use();
    }

    private PlayQueueListEntity load(String albumId, String audioId, int page, int sort) throws Exception {
        final PlayQueueListEntity[] result = new PlayQueueListEntity[1];
        final Exception[] error = new Exception[1];
        PlayInjection.providePlayQueueRepository().loadQueue(albumId, audioId, page, sort,
                new PlayQueueRepository.LoadQueueCallback() {
                    @Override
                    public void onQueueLoaded(PlayQueueListEntity entity) {
                        result[0] = entity;
                    }

                    @Override
                    public void onQueueFailed(Exception e) {
                        error[0] = e;
                    }
                });
        MainLooper.waitUntil("queue answer", () -> result[0] != null || error[0] != null);
        if (error[0] != null) {
            throw error[0];
        }
        return result[0];
    }

    /** Engine: plays from the served file, the clock moves the position, seek, end → next track, pause. */
    @Test
    public void playsSeeksAdvancesAndPauses() throws Exception {
        manager.setAlbumId("1001");
        manager.playQueueListEntity = load("1001", "200001", -1, -1);
        manager.play("200001");
        MainLooper.waitUntil("playing", manager::isPlaying);
        assertTrue(manager.isTrackPlaying("200001"));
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
}

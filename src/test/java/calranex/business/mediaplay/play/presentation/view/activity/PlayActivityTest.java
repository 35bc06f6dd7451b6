package calranex.business.mediaplay.play.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import testsupport.Backend;
import testsupport.MainLooper;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonPaddingView;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayManager manager = PlayManager.getInstance();
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        Backend.use();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        manager.getPlayer().stop();
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Opens /player/page as the app's screens do. */
    private PlayActivity open(String albumId, String audioId) throws Exception {
        ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                .withString("albumId", albumId).withString("audioId", audioId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        final PlayActivity activity = controller.get();
        MainLooper.runUntil("queue shown or refused", () -> activity.playListLoaded
                || ((CommonPaddingView) activity.findViewById(R.id.cpv_playingview)).getCurrentState() == 4);
        return activity;
    }

    private static String text(PlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(PlayActivity a, int id) {
        MainLooper.advance(1);
        assertTrue(a.findViewById(id).performClick());
    }

    /** First run: guide, then the album's track plays; play/pause, next/previous. */
    @Test
    public void playerScreen() throws Exception {
        PlayActivity a = open("1001", "200002");
        assertEquals("城南旧事", text(a, R.id.tv_playview_title));
        assertEquals("11:14", text(a, R.id.tv_playview_totalTime));
        View guide = a.findViewById(R.id.rl_playview_guid);
        assertEquals(View.VISIBLE, guide.getVisibility());
        click(a, R.id.rl_playview_guid);
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200002"));
        assertFalse(PreferenceUtils.getInstance().getBoolean("key_sp_first_guid1", true));

        click(a, R.id.iv_playview_start);
        assertTrue(manager.getPlayer().isPausing());
        click(a, R.id.iv_playview_start);
        assertTrue(manager.isPlaying());

        click(a, R.id.iv_playview_next);
        MainLooper.runUntil("next", () -> manager.isTrackPlaying("200003"));
        assertEquals("11:51", text(a, R.id.tv_playview_totalTime));
        click(a, R.id.iv_playview_last);
        MainLooper.runUntil("previous", () -> manager.isTrackPlaying("200002"));
    }
}

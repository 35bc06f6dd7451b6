/*
 * Drives the lock-screen player reached through the router path /player/lock. A queue starts
 * playing, the intent the route starts becomes a real LockActivity, and its title, album label,
 * play button and next button are checked against the shared PlayManager singleton. The player and
 * the activity are torn down after each test because the singleton outlives the test instance.
 */
package calranex.business.mediaplay.lockplay.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import testsupport.Queues;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /**
     * Its shadow records the intent the router starts, since Robolectric records started
     * activities rather than launching them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same singleton the lock screen drives, so its state shows the effect of each
     * click.
     */
    private final PlayManager manager = PlayManager.getInstance();
    private ActivityController<LockActivity> controller;

    @Before
    public void setUp() {
        PlayerScreen.onWifi();
    }

    @After
    public void tearDown() {
        // The singleton keeps playing across tests unless it is stopped here.
        manager.getPlayer().stop();
        controller.destroy();
    }

    /** /player/lock shows what plays; its buttons pause, resume and move to the next track. */
    @Test
    public void controlsPlayback() throws Exception {
        Queues.play("1001", "200004");
        // The route only records an intent, which is fetched and checked to name LockActivity
        // before an activity is built from it.
        ARouter.getInstance().build("/player/lock").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle up to a visible activity, so the views are bound before they
        // are read.
        controller = Robolectric.buildActivity(LockActivity.class, intent).setup();
        LockActivity lock = controller.get();
        assertEquals("城南旧事 第4集", ((TextView) lock.findViewById(R.id.tv_lock_title)).getText().toString());
        assertEquals("城南旧事", ((TextView) lock.findViewById(R.id.tv_lock_album)).getText().toString());

        // One button toggles playback: the first click pauses the playing track and the second
        // resumes it.
        lock.findViewById(R.id.iv_lock_play).performClick();
        assertTrue(manager.getPlayer().isPausing());
        lock.findViewById(R.id.iv_lock_play).performClick();
        assertTrue(manager.isPlaying());
        lock.findViewById(R.id.iv_lock_next).performClick();
        // Next loads the following audio asynchronously, so the looper runs until 200005 plays
        // before the title is read again.
        MainLooper.runUntil("next track", () -> manager.isTrackPlaying("200005"));
        assertEquals("城南旧事 第5集", ((TextView) lock.findViewById(R.id.tv_lock_title)).getText().toString());
    }
}

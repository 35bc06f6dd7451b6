/*
 * Checks that the floating quick-play button resumes the last paused track. The test finds the
 * button as a direct child of a screen's content view. A track is played and paused, another
 * screen is opened through its route, and clicking the button must start the player screen. The
 * same track must then play again from no earlier position. PlayManager is a single instance, so
 * tearDown stops its player and destroys both screens.
 */
package com.baidu.calranex.base.quickplay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import testsupport.Queues;
import uniform.custom.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class QuickPlayViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayManager manager = PlayManager.getInstance();
    private ActivityController<? extends Activity> host;
    private ActivityController<PlayActivity> player;

    @Before
    public void setUp() {
        PlayerScreen.onWifi();
        PreferenceUtils.getInstance().putBoolean("key_sp_first_guid1", false);
    }

    @After
    public void tearDown() {
        manager.getPlayer().stop();
        if (player != null) {
            player.destroy();
        }
        host.destroy();
    }

    /**
     * Looks only at the content view's direct children; a button nested deeper returns null.
     */
    private static QuickPlayView find(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof QuickPlayView) {
                return (QuickPlayView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** After a track played and was paused, the floating button on another screen resumes it. */
    @Test
    public void resumesTheLastTrack() throws Exception {
        Queues.play("1001", "200003");
        // The track runs before togglePlay pauses it. The saved position, at least 30, becomes the
        // floor for the resumed position.
        MainLooper.advance(30);
        manager.togglePlay();
        final int position = manager.getPlayer().getCurrentPosition();
        assertTrue(position >= 30);

        ARouter.getInstance().build("/userCenter/myLike").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The route's target class is known only from the started intent, so the host is built
        // from that class name and that intent.
        host = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup();
        MainLooper.runUntil("quick-play button", () -> find(host.get()) != null);
        QuickPlayView button = find(host.get());
        assertNotNull(button);
        MainLooper.advance(1);
        assertTrue(button.performClick());

        player = PlayerScreen.startedScreen();
        // Resuming must play track 200003 again from at least the paused position, not from the
        // start.
        MainLooper.runUntil("resumed", () -> manager.isTrackPlaying("200003"));
        assertTrue(manager.getPlayer().getCurrentPosition() >= position);
    }
}

/*
 * Drives the main screen end to end. Each test opens it the way the agreement screen routes to
 * /root/page, then waits for pop-ups and started activities by sleeping and idling the main looper
 * in 100 ms steps. The tests cover tab switching and the exit prompt, the welcome pop-up and its
 * target, update offers at start, a pop-up requested by wap_data, and routes reached from the
 * search box and the Discover page's bridge. setUp grants permissions, gives each test its own
 * device id and selects the backend before any screen opens.
 */
package com.baidu.aiting.main.presentation.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import calranex.business.update.force.presentation.view.activity.ForceUpdateActivity;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the screen is built, so it runs as on a device that
        // already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // each test a device of its own for the server
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("main" + System.nanoTime());
        Backend.use();
    }

    /** Opens /root/page as the agreement screen does. */
    private ActivityController<MainActivity> open() {
        // Opens with an empty wap_data, unlike wapDataAsksForItsAlbumPopUp.
        return open("");
    }

    private ActivityController<MainActivity> open(String wapData) {
        // ARouter only records the start on the shadow application. The activity is then built
        // from that same intent, so the is_from_splash and wap_data extras reach MainActivity.
        ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true)
                .withString("wap_data", wapData).navigation(app);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Each tenth waits 100 ms of real time for background work, then runs main-looper tasks due
     * within 100 ms. pass(10) therefore covers about one second of both.
     */
    private static void pass(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Dialog welcome() throws InterruptedException {
        return shown(R.id.tv_dialog_title);
    }

    /** The pop-up that shows the view id, once it opens. */
    private static Dialog shown(int id) throws InterruptedException {
        // Polls up to 100 times, about ten seconds. The latest dialog counts only if it is showing
        // and holds the view id; otherwise polling goes on.
        for (int i = 0; i < 100; i++) {
            pass(1);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no pop-up");
    }

    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    private Intent nextStarted() throws InterruptedException {
        // Polls up to 50 times, about five seconds. Each read removes one intent from the shadow's
        // queue, so successive calls return started activities in order.
        for (int i = 0; i < 50; i++) {
            pass(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeExit() throws Exception {
        ActivityController<MainActivity> c = open();
        MainActivity main = c.get();
        // The welcome pop-up appears at this start, so it is waited for and closed before the tabs
        // are checked.
        welcome().dismiss();
        Fragment find = main.getSupportFragmentManager().findFragmentByTag("find");
        Fragment myListen = main.getSupportFragmentManager().findFragmentByTag("my_listen");
        assertTrue(find.isVisible());
        assertFalse(myListen.isVisible());

        main.findViewById(R.id.ll_bottomview_myself).performClick();
        pass(1);
        assertTrue(myListen.isVisible());
        assertFalse(find.isVisible());

        // A new intent with tab "discovery" must bring the find fragment back into view.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("tab", "discovery"));
        pass(1);
        assertTrue(find.isVisible());

        main.onBackPressed();
        // Back does not finish at once. The latest dialog must carry the exit tip, and the
        // activity finishes only after its positive button is clicked.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.str_main_exit_tip),
                ((TextView) exit.findViewById(R.id.uniform_dialog_message)).getText().toString());
        exit.findViewById(R.id.positive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void welcomePopUpShowsOnceAndOpensItsTarget() throws Exception {
        open();
        // The first start's pop-up must lead to BookDetailActivity for album 1005.
        Dialog first = welcome();
        assertEquals("开学季送诗词", title(first));
        first.findViewById(R.id.tv_confirm).performClick();
        Intent album = nextStarted();
        assertEquals("calranex.business.album.detail.presentation.view.activity.BookDetailActivity",
                album.getComponent().getClassName());
        assertEquals("1005", album.getStringExtra("albumId"));

        // A second start must show a different title, so the same pop-up is not shown twice.
        open();
        assertNotEquals("开学季送诗词", title(welcome()));
    }

    /** A newer version found by the update checks at start is offered in place of the pop-up. */
    @Test
    public void aNewerVersionAtStartIsOffered() throws Exception {
        // The update file passed to Backend.use sets what the checks at start find. A normal
        // update shows a changelog dialog; a forced one starts ForceUpdateActivity.
        Backend.use("src/test/resources/update-normal.json");
        open();
        assertTrue(((TextView) shown(R.id.changelog).findViewById(R.id.changelog)).getText().toString()
                .contains("新增听书红包"));

        Backend.use("src/test/resources/update-force.json");
        // Clearing earlier starts keeps intents from the first open from being read as the forced
        // update.
        shadowOf(app).clearNextStartedActivities();
        open();
        assertEquals(ForceUpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wapDataAsksForItsAlbumPopUp() throws Exception {
        // opentype=1&albumid=1001 must bring the pop-up for album 1001, and its confirm must open
        // that album.
        open("opentype=1&albumid=1001");
        Dialog album = welcome();
        assertEquals("城南旧事", title(album));
        album.findViewById(R.id.tv_confirm).performClick();
        assertEquals("1001", nextStarted().getStringExtra("albumId"));
    }

    @Test
    public void eachPartIsReachedFromTheMainScreen() throws Exception {
        MainActivity main = open().get();
        welcome().dismiss();
        // Earlier starts are cleared so nextStarted returns the search screen.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.tv_input_listen).performClick();
        assertEquals("calranex.business.search.presentation.view.activity.SearchActivity",
                nextStarted().getComponent().getClassName());

        // the Discover page's entries call the bridge's Router, as the page's script does
        Object bridge = shadowOf(find(main.getWindow().getDecorView())).getJavascriptInterface("CalranexBridge");
        // Each pair is a route path and the simple class name of the activity it must start. The
        // loop checks only the end of the full class name.
        String[][] parts = {{"/album/page?albumId=1001", "BookDetailActivity"},
                {"/player/page?mode=normal&albumId=1001&audioId=200001", "PlayActivity"},
                {"/userCenter/setting", "SettingActivity"}, {"/download/album_list", "DownAlbumActivity"},
                {"/userCenter/history", "MyPlayHistoryActivity"}};
        for (String[] part : parts) {
            // The bridge object is reached by reflection and called with the five strings the
            // page's script passes: handler, action, callback id, callback function and JSON.
            bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class, String.class)
                    .invoke(bridge, "CalraNex", "Router", "", "",
                            "{\"url\":\"bdaiting://calranex.baidu.com" + part[0] + "\"}");
            assertTrue(nextStarted().getComponent().getClassName().endsWith("." + part[1]));
        }
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null if there is
     * none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

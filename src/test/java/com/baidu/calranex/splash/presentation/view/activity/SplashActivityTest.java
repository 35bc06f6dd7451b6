/*
 * Exercises the splash screen's routing under Robolectric. With permissions granted it shows a
 * countdown and then starts the user agreement on first run or the main screen afterwards. It also
 * forwards a deep link's query as wap_data, and when started with the middle flag it only closes.
 * Without permissions a dialog appears and the timer stays hidden. Each test decides on
 * permissions before building the activity and keeps its controller in a field for the After hook
 * to destroy. It then polls for the next started activity while draining the main looper.
 */
package com.baidu.calranex.splash.presentation.view.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.calranex.R;
import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uniform.custom.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void useBackend() {
        // Switches to the test backend before each case; the base address it returns is not needed
        // here.
        testsupport.Backend.use();
    }


    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> controller;

    @After
    public void close() {
        // Every test calls start, so the controller field is set when this runs.
        controller.destroy();
    }

    private SplashActivity start(boolean granted) {
        // The default intent is the app's launcher intent, as on a normal cold start.
        return start(granted, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private SplashActivity start(boolean granted, Intent intent) {
        if (granted) {
            // With these six permissions granted, the splash skips the explanation dialog seen in
            // the ungranted case.
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        }
        // setup runs create, start and resume, so the countdown is already running when the test
        // inspects the views.
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    private Intent waitForNextActivity() throws InterruptedException {
        // Polls at most 30 times with 100 ms sleeps, about three seconds in all, and idles the
        // main looper each round so posted countdown work runs. It returns null if no activity has
        // started by then.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstRunCountsDownThenOpensUserAgreement() throws Exception {
        SplashActivity splash = start(true);
        TextView timer = (TextView) splash.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The countdown's first shown value is 1.
        assertEquals("1", timer.getText().toString());

        Intent next = waitForNextActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartSkipsUserAgreement() throws Exception {
        // Storing false under first_entry_app marks the agreement as already seen, so the splash
        // routes to the main screen.
        PreferenceUtils.getInstance().putBoolean("first_entry_app", false);
        SplashActivity splash = start(true);
        assertEquals("com.baidu.aiting.main.presentation.view.activity.MainActivity",
                waitForNextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPermissionsAreExplainedBeforeTheCountdown() {
        SplashActivity splash = start(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_timer).getVisibility());
    }

    @Test
    public void deepLinkQueryReachesTheNextScreenAsWapData() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdaiting://calranex.example/open?albumid=7&join=1"));
        start(true, link);
        // Only the query part of the link, after the question mark, is forwarded.
        assertEquals("albumid=7&join=1", waitForNextActivity().getStringExtra("wap_data"));
    }

    @Test
    public void fromMiddleOnlyCountsDownAndCloses() throws Exception {
        Intent middle = new Intent(app, SplashActivity.class).putExtra("from_flag", "from_middle");
        SplashActivity splash = start(true, middle);
        // With the middle flag no activity starts at all, so the poll runs its full three seconds
        // and yields null.
        assertNull(waitForNextActivity());
        assertTrue(splash.isFinishing());
    }
}

/*
 * Opens the About screen the way a user does, from the Settings row, and checks its version line
 * and the two links in its sign text. Each launch is detected by peeking at the shadow
 * application's started-activity queue and is then taken off it, so the next wait sees only a new
 * start.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import calranex.business.usercenter.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Before
    public void setUp() throws Exception {
        Backend.use();
        Screens.useRouter();
    }

    /** Opened from settings: the version; the agreement and privacy links open the hybrid page. */
    @Test
    public void versionAndLinks() throws Exception {
        ARouter.getInstance().build("/userCenter/setting").navigation(RuntimeEnvironment.getApplication());
        Screens.next(SettingActivity.class).findViewById(R.id.fl_about).performClick();
        MainLooper.waitUntil("about", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AboutActivity about = Screens.next(AboutActivity.class);
        // The expected text is built from the versionName the package manager reports, so it
        // follows whatever version the build declares.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertEquals("当前版本 V" + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        TextView sign = (TextView) about.findViewById(R.id.enter_sign);
        // The clickable spans are collected in text order, and exactly two are expected, with
        // links[i] matching urls[i].
        ClickableSpan[] links = ((Spanned) sign.getText()).getSpans(0, sign.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://yd.example/calranex/rule/protocol", "https://yd.example/calranex/rule/privacy"};
        for (int i = 0; i < 2; i++) {
            // The span's onClick is called directly. Each call must start BaseWebActivity with a
            // url extra, and getNextStartedActivity removes that start so the next peek waits for
            // a new one.
            links[i].onClick(sign);
            MainLooper.waitUntil("hybrid page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(page.getComponent().getClassName().endsWith("BaseWebActivity"));
            assertEquals(urls[i], page.getStringExtra("url"));
        }
    }
}

/*
 * Drives the lc update flow through the real update manager and the Settings screen, against a
 * backend loaded from a JSON fixture, while the test pumps Robolectric's main looper by hand. The
 * helpers poll in the same way: up to 300 rounds of a 10 ms sleep and a main-looper idle, which
 * gives a callback, dialog or toast about three seconds to appear. The installed version code is
 * rewritten in the shadow package manager before each check, so one fixture covers the newer,
 * equal and older cases. The Settings controller is kept in a field so the @After hook can end its
 * lifecycle.
 */
package calranex.business.update.normal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import business.interfaces.BusinessHub;
import business.interfaces.IUpdateManager;
import calranex.business.update.check.manager.UpdateCheckManager;
import calranex.business.usercenter.setting.presentation.view.activity.SettingActivity;
import testsupport.Backend;
import uniform.custom.utils.PreferenceUtils;

/** The lc update from Settings' update row: the check against the newest version on the server, and its download. */
@RunWith(RobolectricTestRunner.class)
public class LcUpdateManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the app folders of the first test that used it; each test has new ones. */
    @Before
    public void forgetOldFolders() throws Exception {
        // The field is private and static, so it is made accessible and then read with get(null),
        // since there is no instance.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Returns the flag passed to the callback, or null if none came within the polling window;
     * assertTrue or assertFalse on a null Boolean then fails by unboxing it.
     */
    private Boolean check() throws InterruptedException {
        // Starts as null so the loop can tell "no answer yet" apart from a false answer.
        final AtomicReference<Boolean> result = new AtomicReference<>();
        BusinessHub.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.LcUpdateCallBack() {
            @Override
            public void lcUpdateCallBack(boolean isUpdate) {
                result.set(isUpdate);
            }
        });
        // The sleep gives background work time to progress, and the idle runs whatever it has
        // posted to the main looper, including the callback.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    /**
     * Overwrites the versionCode Robolectric reports for this package, which the check compares
     * with the server's newest version; for example, 2 against the fixture's 3 reports an update.
     */
    private void localVersion(int code) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    /**
     * Takes the latest dialog before the click so a new one can be told apart from it. The wait
     * ends on a new dialog or on any toast, and the method returns the new dialog, or null when
     * only a toast (or nothing) came.
     */
    private Dialog tapUpdateRow(Activity settings) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.fl_version_update).performClick();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
    }

    private ActivityController<SettingActivity> settings;

    @After
    public void closeSettings() {
        if (settings != null) {
            // Runs the rest of the lifecycle so this test's Settings activity does not stay
            // resumed into the next test.
            settings.pause().stop().destroy();
        }
    }

    /**
     * The storage permission is granted before the screen opens. Navigation goes through the
     * ARouter route, and the intent it started is taken from the shadow application and passed to
     * buildActivity, whose setup() creates, starts and resumes it.
     */
    private Activity settings() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/userCenter/setting").navigation(app);
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return settings.get();
    }

    @Test
    public void settingsUpdateRowShowsTheNotesAndDownloadsWithProgress() throws Exception {
        Backend.use("src/test/resources/update-force.json");
        Dialog dialog = tapUpdateRow(settings());
        assertTrue(((TextView) dialog.findViewById(R.id.changelog)).getText().toString().contains("全新播放页"));
        assertTrue(UpdateCheckManager.getInstance().hasNewVersion());

        // The positive button starts the download, and notification 2010 carries the in-progress
        // title at once.
        dialog.findViewById(R.id.tv_common_dialog_positive).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification started = shadowOf(notifications).getNotification(2010);
        assertEquals("正在下载新版本", shadowOf(started).getContentTitle());
        Intent install = null;
        // The download finishing shows up as an install intent for an APK, and by then the same
        // notification id has been replaced with the finished title.
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("新版本下载完成，点击打开", shadowOf(shadowOf(notifications).getNotification(2010)).getContentTitle());
    }

    @Test
    public void settingsUpdateRowWithNoNewerVersionSaysUpToDate() throws Exception {
        Backend.use("src/test/resources/update-force.json");
        // The local version 3 equals the server's 3, so no dialog appears: tapUpdateRow returns
        // null and the toast holds the up-to-date text.
        localVersion(3);
        Activity settings = settings();
        // Without this reset, a toast left from earlier would end tapUpdateRow's wait at once.
        ShadowToast.reset();
        assertNull(tapUpdateRow(settings));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRulesAndAFailedCheck() throws Exception {
        Backend.use("src/test/resources/update-force.json");
        // the server's newest version is 3
        localVersion(2);
        // Only a strictly newer server version counts: local 2 gives true, while 3 and 4 both give
        // false.
        assertTrue(check());
        localVersion(3);
        assertFalse(check());
        assertFalse(UpdateCheckManager.getInstance().hasNewVersion());
        localVersion(4);
        assertFalse(check());
        // no server: no update
        localVersion(1);
        // With env_host pointed at a local port that gives no answer, the check reports false even
        // though local 1 is below the server's 3.
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:1");
        assertFalse(check());
    }
}

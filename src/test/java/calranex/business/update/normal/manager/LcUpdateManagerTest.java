package calranex.business.update.normal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import business.interfaces.BusinessHub;
import business.interfaces.IUpdateManager;
import calranex.business.update.check.manager.UpdateCheckManager;
import testsupport.Backend;
import uniform.custom.utils.PreferenceUtils;

/** The lc update: the check against the newest version on the server, and its download. */
@RunWith(RobolectricTestRunner.class)
public class LcUpdateManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the app folders of the first test that used it; each test has new ones. */
    @Before
    public void forgetOldFolders() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private Boolean check() throws InterruptedException {
        final AtomicReference<Boolean> result = new AtomicReference<>();
        BusinessHub.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.LcUpdateCallBack() {
            @Override
            public void lcUpdateCallBack(boolean isUpdate) {
                result.set(isUpdate);
            }
        });
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private void localVersion(int code) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void newerVersionShowsItsNotesAndDownloadsWithProgress() throws Exception {
        Backend.use();
        assertTrue(check());
        assertTrue(UpdateCheckManager.getInstance().hasNewVersion());
        IUpdateManager update = BusinessHub.getInstance().getUpdateManager();
        assertTrue(update.getLcUpdateDescription().contains("全新播放页"));

        update.lcUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification started = shadowOf(notifications).getNotification(2010);
        assertEquals("正在下载新版本", shadowOf(started).getContentTitle());
        Intent install = null;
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
    public void versionRulesAndAFailedCheck() throws Exception {
        Backend.use();
        // the server's newest version is 3
        localVersion(2);
        assertTrue(check());
        localVersion(3);
        assertFalse(check());
        assertFalse(UpdateCheckManager.getInstance().hasNewVersion());
        localVersion(4);
        assertFalse(check());
        // no server: no update
        localVersion(1);
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:1");
        assertFalse(check());
    }
}

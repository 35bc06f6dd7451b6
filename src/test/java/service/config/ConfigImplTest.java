/*
 * Checks config sync against the test backend. downloadZip fetches a packaged config and unpacks
 * it, and the config service then answers typed lookups by table and key. Completion is detected
 * through the configCode preference, which syncAndWait resets to -1 and polls until it changes. A
 * second sync with configCode set to the maximum int sends the cached md5s and must leave the
 * tables readable and the zip removed.
 */
package service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.IConfig;
import service.interfaces.ServiceTransfer;
import testsupport.Backend;
import uniform.custom.utils.FileUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.net.NetDownloader;

/** Config sync from the stand-in server and the values read back. */
@RunWith(RobolectricTestRunner.class)
public class ConfigImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void syncAndWait() throws InterruptedException {
        // -1 is the marker value: the loop below ends as soon as the sync stores any other code.
        PreferenceUtils.getInstance().putInt("configCode", -1);
        ServiceTransfer.getInstance().getConfig().downloadZip(app);
        // Runs at most 300 rounds of 10 ms, about three seconds, idling the main looper so
        // callbacks posted by the download can run.
        for (int i = 0; i < 300 && PreferenceUtils.getInstance().getInt("configCode", -1) == -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void syncDownloadsUnpacksAndReadsBack() throws Exception {
        Backend.use();
        syncAndWait();
        IConfig config = ServiceTransfer.getInstance().getConfig();
        assertEquals("盗墓笔记", config.getSearchDefaultQuery(app));
        assertEquals(1, config.getInt(app, "calranexSplashConfig", "waitTime"));
        assertFalse(config.getBoolean(app, "calranexSplashConfig", "isWorkNow"));
        // A key absent from the table yields an empty string.
        assertEquals("", config.getString(app, "calranexSplashConfig", "no_such_key"));
        // only the unpacked set is kept in the config folder
        File[] left = new File(ConfigCache.setDir(app)).getParentFile().listFiles();
        assertEquals(1, left.length);
        assertEquals("set", left[0].getName());
    }

    @Test
    public void secondSyncWithTheCacheKeepsTheTables() throws Exception {
        Backend.use();
        syncAndWait();
        assertTrue(ConfigCache.getCachedConfig().contains("calranexSearchHitConfig"));
        // the app version is not newer than the stored config: the cached md5s are sent and the
        // package brings only the manifest, the tables on disk stay
        PreferenceUtils.getInstance().putInt("configCode", Integer.MAX_VALUE);
        ServiceTransfer.getInstance().getConfig().downloadZip(app);
        File zip = new File(new File(ConfigCache.setDir(app)).getParentFile(), "set.zip");
        String log = "";
        // The loop stops once the request log shows an md5 parameter and the downloaded zip is
        // gone, or after 300 rounds. The log is reread from disk every round.
        for (int i = 0; i < 300 && !(log.contains("_md5=") && !zip.exists()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            log = FileUtils.readFile(NetDownloader.requestLogPath(app));
        }
        assertTrue(log.contains("_services=") && log.contains("_md5="));
        // The search query still resolves, which shows the tables from the first sync survived.
        assertEquals("盗墓笔记", ServiceTransfer.getInstance().getConfig().getSearchDefaultQuery(app));
    }
}

package service.config;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.IConfig;
import service.interfaces.ServiceTransfer;
import testsupport.Backend;
import uniform.custom.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigImplTest {

    @Test
    public void syncedTablesAreReadByKey() throws Exception {
        Backend.use();
        IConfig config = ServiceTransfer.getInstance().getConfig();
        assertEquals(0, config.getInt(RuntimeEnvironment.getApplication(), "calranexSplashConfig", "waitTime"));

        config.downloadZip(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50 && PreferenceUtils.getInstance().getInt("configCode", 0) == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, config.getInt(null, "calranexSplashConfig", "waitTime"));
        assertEquals("盗墓笔记", config.getSearchDefaultQuery(null));
        assertEquals("", config.getString(null, "calranexSplashConfig", "nothing"));
    }
}

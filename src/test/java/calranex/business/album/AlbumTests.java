package calranex.business.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.Screens;

/** Shared steps of the album and payment tests. */
public final class AlbumTests {

    private AlbumTests() {
    }

    /**
     * Points the app at the stand-in server as a device of its own (each test its own server user)
     * and lets activities bind the playback service.
     */
    public static void device(String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(name);
        Backend.use();
        Screens.useRouter();
    }

    /** Opens a route the way the app does and starts the activity it names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type, Postcard postcard) {
        Application app = RuntimeEnvironment.getApplication();
        postcard.navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Postcard route(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Runs the main looper (and its clock) until the condition holds; server answers come on it. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }
}

package testsupport;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;
import service.media.service.PlaybackService;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.PreferenceUtils;

/**
 * The content stand-in server for tests: started once per JVM on a free port; each use() points
 * the app at it (preference env_host), lets the app bind its player service as the phone does,
 * and returns the server's base URL.
 */
public final class Backend {
    private static final String KEY = "testsupport.backend";
    private static final String DATA = KEY + ".data";

    private Backend() {
    }

    public static synchronized String use() {
        return use(null);
    }

    /** As use(), the server also answering from the data file named (content.data); null: the one run with. */
    public static synchronized String use(String data) {
        if (System.getProperty(DATA) == null) {
            System.setProperty(DATA, System.getProperty("content.data", ""));
        }
        System.setProperty("content.data", data != null ? data : System.getProperty(DATA));
        // Robolectric may load this class once per sandbox; the system property keeps one server.
        String host = System.getProperty(KEY);
        if (host == null) {
            host = "http://127.0.0.1:" + ContentServer.start(0).getPort();
            System.setProperty(KEY, host);
        }
        if (AppContextHolder.getInstance().context == null) {
            AppContextHolder.getInstance().context = RuntimeEnvironment.getApplication();
        }
        PreferenceUtils.getInstance().putString("env_host", host);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PlaybackService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(PlaybackService.class).onBind(bind));
        return host;
    }
}

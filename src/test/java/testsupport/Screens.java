package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.media.service.PlaybackService;
import uniform.custom.utils.ClickUtils;

/** Follows the app from screen to screen: the activity that the last step started, set up. */
public final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private Screens() {
    }

    /**
     * What outlives a test in static fields: ARouter keeps the context of the test that first
     * started it (give it this test's app), ClickUtils the click times of the last test's clock;
 * and the phone binds the app's own player service.
     */
    public static void useRouter() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field clicks = ClickUtils.class.getDeclaredField("LAST_CLICK");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        // the quick-play bar of each screen binds the player's service, as on the phone
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(PlaybackService.class).onBind(bind));
    }

    public static <T extends Activity> T next(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        OPEN.add(screen);
        return screen.get();
    }

    /** Closes the screens opened (their quick-play bars stop listening to the app's events). */
    public static void close() {
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
    }
}

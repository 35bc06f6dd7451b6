package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uniform.custom.utils.ClickUtils;

/** Follows the app from screen to screen: the activity that the last step started, set up. */
public final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private Screens() {
    }

    /**
     * What outlives a test in static fields: ARouter keeps the context of the test that first
     * started it (give it this test's app), ClickUtils the click times of the last test's clock.
     */
    public static void useRouter() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Screens.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICK")).clear();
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

package uniform.interfaces;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shared services of the uniform layer. The activity service answers the last resumed base
 * activity (kept by {@link InterfaceManager}'s activity lifecycle).
 */
public class UniformTransfer {
    private static final UniformTransfer INSTANCE = new UniformTransfer();

    public interface ActivityService {
        Activity getCurrentActivity();
    }

    private WeakReference<Activity> current = new WeakReference<>(null);

    private final ActivityService activityService = new ActivityService() {
        @Override
        public Activity getCurrentActivity() {
            return current.get();
        }
    };

    public static UniformTransfer getInstance() {
        return INSTANCE;
    }

    public ActivityService getActivityService() {
        return activityService;
    }

    void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    void clearCurrentActivity(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}

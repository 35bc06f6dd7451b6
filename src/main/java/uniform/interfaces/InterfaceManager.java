/*
 * Routes the base activities' and fragments' callbacks to the component ComponentHub holds under a
 * fixed key. The hub is looked up again on every call, so a component registered later takes
 * effect from its next callback. Activity lifecycle calls always go through one shared forwarding
 * object, which also records the resumed activity in UniformTransfer. Fragment and touch lookups
 * hand back the registered object itself. A missing entry, or one of the wrong type, yields an
 * object that ignores every call.
 */
package uniform.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * Hands the base activities and fragments the components registered in {@link ComponentHub},
 * or objects that do nothing when none is registered. The activity lifecycle also keeps
 * {@link UniformTransfer}'s current activity.
 */
public class InterfaceManager {
    /**
     * Created during class initialization, before the static do-nothing objects below exist. This
     * works because registered() reads NO_ACTIVITY_LIFECYCLE only when a callback runs, after
     * initialization has finished.
     */
    private static final InterfaceManager INSTANCE = new InterfaceManager();

    /**
     * Every getActivityLifecycle call returns this same instance, so callers may keep it while the
     * registered component changes underneath.
     */
    private final IActivityLifeCycle activityLifecycle = new IActivityLifeCycle() {
        @Override
        public void onCreate(Activity activity) {
            registered().onCreate(activity);
        }

        @Override
        public void onRestart(Activity activity) {
            registered().onRestart(activity);
        }

        @Override
        public void onResume(Activity activity) {
            // Recorded before forwarding, so the component's onResume already sees this activity
            // through UniformTransfer's activity service.
            UniformTransfer.getInstance().setCurrentActivity(activity);
            registered().onResume(activity);
        }

        @Override
        public void onPause(Activity activity) {
            registered().onPause(activity);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            registered().onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Cleared only if this activity is still the recorded one. If A resumes, then B
            // resumes, then A is destroyed, B stays current.
            UniformTransfer.getInstance().clearCurrentActivity(activity);
            registered().onDestroy(activity);
        }

        private IActivityLifeCycle registered() {
            Object impl = ComponentHub.getInstance().getImpl("activityLifeCycle");
            // instanceof is false for null, so an empty hub entry and an object of another type
            // both fall back to the do-nothing lifecycle.
            return impl instanceof IActivityLifeCycle ? (IActivityLifeCycle) impl : NO_ACTIVITY_LIFECYCLE;
        }
    };

    private static final IActivityLifeCycle NO_ACTIVITY_LIFECYCLE = new IActivityLifeCycle() {
        public void onCreate(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onDestroy(Activity activity) {
        }
    };

    private static final IFragmentLifeCycle NO_FRAGMENT_LIFECYCLE = new IFragmentLifeCycle() {
        public void onAttach(Context context, String fragmentName) {
        }

        public void onDetach(Context context, String fragmentName) {
        }
    };

    private static final IActivityTouch NO_TOUCH = new IActivityTouch() {
        public void dispatchTouchEvent(MotionEvent event, Activity activity) {
        }
    };

    public static InterfaceManager getInstance() {
        return INSTANCE;
    }

    public IActivityLifeCycle getActivityLifecycle() {
        return activityLifecycle;
    }

    /**
     * Looked up on each call and returned without a wrapper, unlike the activity lifecycle, so a
     * caller holding the result keeps that exact object.
     */
    public IFragmentLifeCycle getFragmentLifecycle() {
        Object impl = ComponentHub.getInstance().getImpl("fragmentLifeCycle");
        return impl instanceof IFragmentLifeCycle ? (IFragmentLifeCycle) impl : NO_FRAGMENT_LIFECYCLE;
    }

    public IActivityTouch getTouchEventDispatcher() {
        Object impl = ComponentHub.getInstance().getImpl("activityTouch");
        return impl instanceof IActivityTouch ? (IActivityTouch) impl : NO_TOUCH;
    }
}

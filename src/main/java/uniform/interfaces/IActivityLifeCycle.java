/*
 * Receives each step of a base activity's lifecycle with that activity; InterfaceManager's
 * forwarding object passes each call on to the registered component or to one that ignores it.
 */
package uniform.interfaces;

import android.app.Activity;
import android.content.Intent;

/** Lifecycle calls of the base activities (ComponentHub key "activityLifeCycle"). */
public interface IActivityLifeCycle {
    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}

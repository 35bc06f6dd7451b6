package uniform.interfaces;

import android.app.Activity;
import android.view.MotionEvent;

/** Touch events of the base activities (ComponentHub key "activityTouch"). */
public interface IActivityTouch {
    void dispatchTouchEvent(MotionEvent event, Activity activity);
}

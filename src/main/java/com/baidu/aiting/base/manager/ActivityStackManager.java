/*
 * One eager instance guards its list with the instance lock. Push and remove keep the list
 * current, and its last element is the top activity.
 */
package com.baidu.aiting.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; fed by ActivityLifeCycleImpl.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        // Removing first keeps each activity in the list at most once and moves a pushed one to
        // the end. Pushing the current top again leaves the order unchanged.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Returns null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity and forgets them.
     */
    public synchronized void finishAll() {
        // The loop runs over a copy, so a change to the list during the loop does not break it.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities that are already finishing are skipped rather than finished a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

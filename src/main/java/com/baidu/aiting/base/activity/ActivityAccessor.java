/*
 * Hands out one eagerly created instance that asks ActivityStackManager for the top activity on
 * every call. The result is null when no activity is tracked.
 */
package com.baidu.aiting.base.activity;

import android.app.Activity;

import com.baidu.aiting.base.manager.ActivityStackManager;

/**
 * The top activity, as ActivityStackManager keeps it.
 */
public class ActivityAccessor {

    private static final ActivityAccessor INSTANCE = new ActivityAccessor();

    public static ActivityAccessor getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }
}

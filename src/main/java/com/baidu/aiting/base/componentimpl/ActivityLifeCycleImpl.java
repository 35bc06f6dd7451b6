/*
 * Keeps ActivityStackManager in step with activity lifecycles. An activity is pushed when created,
 * pushed again on resume, and removed when destroyed. Resume and pause are also passed to the
 * crash reporter that ServiceTransfer provides.
 */
package com.baidu.aiting.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import com.baidu.aiting.base.manager.ActivityStackManager;

import service.interfaces.ServiceTransfer;
import uniform.interfaces.IActivityLifeCycle;

/**
 * Lifecycle of the base activities: keeps the activity stack and tells the crash reporter which
 * screen is in front.
 */
public class ActivityLifeCycleImpl implements IActivityLifeCycle {

    @Override
    public void onCreate(Activity activity) {
        ActivityStackManager.getInstance().push(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Pushing again moves a returning activity back to the top, so getTopActivity follows the
        // screen in front.
        ActivityStackManager.getInstance().push(activity);
        ServiceTransfer.getInstance().getCrab().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ServiceTransfer.getInstance().getCrab().onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Without this removal a destroyed activity would stay in the list and could still be
        // returned as the top.
        ActivityStackManager.getInstance().remove(activity);
    }
}

package com.baidu.aiting.base.componentimpl;

import android.app.Activity;
import android.view.MotionEvent;

import service.interfaces.ServiceTransfer;

import uniform.interfaces.IActivityTouch;

/**
 * Touches of the base activities go to the crash reporter's user-behaviour record.
 */
public class ActivityTouchImpl implements IActivityTouch {

    @Override
    public void dispatchTouchEvent(MotionEvent event, Activity activity) {
        ServiceTransfer.getInstance().getCrab().behaviorRecordEvent(event, activity);
    }
}

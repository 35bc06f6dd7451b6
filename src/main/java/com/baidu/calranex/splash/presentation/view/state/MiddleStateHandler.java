/*
 * Handles a splash opened with the "from_middle" flag. initData only starts the activity's
 * countdown, and launchToNext just finishes the splash without routing to another page or starting
 * downloads. release drops the activity reference, after which every method does nothing.
 */
package com.baidu.calranex.splash.presentation.view.state;

import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;

/**
 * 中间态的处理方式
 */
public class MiddleStateHandler implements SplashState {

    /**
     * Cleared in release. The null checks below make any later call a no-op.
     */
    private SplashActivity activity;

    public MiddleStateHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initData() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/MiddleState", "initData", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (activity != null) {
                activity.launchToNextMayWait();
            }
        }
    }

    @Override
    public void launchToNext() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/MiddleState", "launchToNext", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/MiddleState", "release", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (activity != null) {
                activity = null;
            }
        }
    }
}

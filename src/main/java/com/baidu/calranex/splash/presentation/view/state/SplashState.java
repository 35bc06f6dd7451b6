package com.baidu.calranex.splash.presentation.view.state;

/**
 * How the splash hands on: NormalStateHandler (cold start) or MiddleStateHandler (opened over
 * the app's own task).
 */
public interface SplashState {

    void initData();

    void launchToNext();

    void release();
}

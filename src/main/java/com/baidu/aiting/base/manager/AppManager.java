package com.baidu.aiting.base.manager;

/**
 * App-wide state released when the user quits the app.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        ActivityStackManager.getInstance().finishAll();
    }
}

/*
 * Each call takes the application context from AppContextHolder and hands it to the matching
 * PushManager method. Init starts push, restartPush resumes it and stopPush stops it.
 */
package com.baidu.aiting.base.businessimpl;

import business.interfaces.IPushManager;
import calranex.business.push.manager.PushManager;
import uniform.custom.utils.AppContextHolder;

/**
 * Push business ("pushManager"): starts, restarts and stops the push service through PushManager.
 */
public class PushManagerImpl implements IPushManager {

    @Override
    public void init() {
        PushManager.getInstance().startPush(AppContextHolder.getInstance().context);
    }

    @Override
    public void restartPush() {
        PushManager.getInstance().resumePush(AppContextHolder.getInstance().context);
    }

    @Override
    public void stopPush() {
        PushManager.getInstance().stopPush(AppContextHolder.getInstance().context);
    }
}

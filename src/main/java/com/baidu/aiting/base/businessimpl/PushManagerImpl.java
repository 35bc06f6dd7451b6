package com.baidu.aiting.base.businessimpl;

import business.interfaces.IPushManager;

/**
 * Push business ("pushManager"). The maker's push service can't be reached, so push is only
 * switched on and off here.
 */
public class PushManagerImpl implements IPushManager {

    private boolean started;

    @Override
    public void init() {
        started = true;
    }

    @Override
    public void restartPush() {
        started = true;
    }

    @Override
    public void stopPush() {
        started = false;
    }
}

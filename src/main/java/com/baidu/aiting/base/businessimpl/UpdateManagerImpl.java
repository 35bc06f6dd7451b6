package com.baidu.aiting.base.businessimpl;

import business.interfaces.IUpdateManager;

/**
 * App update business ("updateManager"); the update check joins it with the update issue.
 * Until then no update is known.
 */
public class UpdateManagerImpl implements IUpdateManager {

    @Override
    public void checkLcUpdate(LcUpdateCallBack callBack) {
        if (callBack != null) {
            callBack.lcUpdateCallBack(false);
        }
    }

    @Override
    public boolean isNeedXPageUpdate() {
        return false;
    }

    @Override
    public String getXPageUpdateDescription() {
        return "";
    }

    @Override
    public String getLcUpdateDescription() {
        return "";
    }

    @Override
    public void xPageUpdate() {
    }

    @Override
    public void lcUpdate() {
    }
}

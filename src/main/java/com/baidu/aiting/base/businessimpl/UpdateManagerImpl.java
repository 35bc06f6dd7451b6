/*
 * Checks, describes and starts the lc update through LcUpdateManager. The check result is stored
 * in UpdateCheckManager before the caller hears it. The xpage methods return fixed values.
 */
package com.baidu.aiting.base.businessimpl;

import business.interfaces.IUpdateManager;
import calranex.business.update.check.manager.UpdateCheckManager;
import calranex.business.update.normal.manager.LcUpdateManager;

/**
 * App update business ("updateManager"): the lc update of the client updater through
 * LcUpdateManager. No xpage update channel is known, so none is ever needed.
 */
public class UpdateManagerImpl implements IUpdateManager {

    @Override
    public void checkLcUpdate(final LcUpdateCallBack callBack) {
        LcUpdateManager.getInstance().checkUpdate(new LcUpdateManagerCallBack() {
            @Override
            public void onCheckResult(boolean isUpdate) {
                // The result is stored even when callBack is null, so the new-version flag stays
                // current for checks started without a listener.
                UpdateCheckManager.getInstance().setNewVersion(isUpdate);
                if (callBack != null) {
                    callBack.lcUpdateCallBack(isUpdate);
                }
            }
        });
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
        // Returns whatever description LcUpdateManager holds at the time of the call. No check is
        // started here.
        return LcUpdateManager.getInstance().getUpdateDescription();
    }

    @Override
    public void xPageUpdate() {
    }

    @Override
    public void lcUpdate() {
        LcUpdateManager.getInstance().startUpdate();
    }
}

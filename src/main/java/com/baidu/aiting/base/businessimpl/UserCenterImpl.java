package com.baidu.aiting.base.businessimpl;

import business.interfaces.IUserCenter;

/**
 * User-centre business ("userCenter"): the My-listen lists learn of subscriptions and purchases
 * through onAction. Joined to the user centre's screens by their issue.
 */
public class UserCenterImpl implements IUserCenter {

    @Override
    public void onAction(int type, int value) {
    }

    @Override
    public void uploadPlayHistory(boolean force) {
    }
}

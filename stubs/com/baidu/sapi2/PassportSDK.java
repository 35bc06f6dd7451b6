// Stand-in for the maker's SAPI passport SDK: a WeChat sign-in answer that succeeded
// (errCode 0) signs the local user in.
package com.baidu.sapi2;

import android.app.Activity;

import service.passport.utils.PassportManager;

public class PassportSDK {
    private static final PassportSDK INSTANCE = new PassportSDK();

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void handleWXLoginResp(Activity activity, String state, String code, int errCode) {
        if (errCode == 0) {
            PassportManager.getInstance().login(null);
        }
    }
}

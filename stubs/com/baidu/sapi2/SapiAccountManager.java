// Stand-in for the maker's SAPI passport account manager. Sign-in is local: see
// service.passport.utils.PassportManager, which this reports for isLogin().
package com.baidu.sapi2;

import service.passport.utils.PassportManager;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiConfiguration configuration = new SapiConfiguration();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    public boolean isLogin() {
        return PassportManager.getInstance().isLogin();
    }
}

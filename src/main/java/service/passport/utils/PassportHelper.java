package service.passport.utils;

import android.app.Application;

/**
 * 账号初始化
 */
public class PassportHelper {

    private static PassportHelper instance;

    private PassportHelper() {
    }

    public static synchronized PassportHelper getInstance() {
        if (instance == null) {
            instance = new PassportHelper();
        }
        return instance;
    }

    /**
     * Sets up sign-in: creates the install's guest id, which every request carries.
     */
    public void init(boolean debug, Application application) {
        PassportManager.getInstance().getGid();
    }
}

/*
 * Declares login-state queries and a login trigger whose outcome comes back through
 * LoginListener's two callbacks; ServiceTransfer.getPassport supplies the implementation
 * registered under "passport".
 */
package service.interfaces;

import java.io.Serializable;

/**
 *  passport相关接口
 */

public interface IPassport extends Serializable{

    int GOTO_LOGIN_PAGE = 9999;

    String getUid();

    String getGid();

    String getBduss();

    String getNDid();

    boolean isLogin();

    /**
     * if not login will goto login page
     */
    void gotoLogin(LoginListener listener);

    interface LoginListener {

        public void onSuccess();

        public void onFailure();
    }






}

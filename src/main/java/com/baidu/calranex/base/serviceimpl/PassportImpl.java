/*
 * Implements IPassport by forwarding each call to the PassportManager singleton, which holds login
 * state, user ids and the login flow. Each method first lets MagiRain.interceptMethod take over.
 * On true, the intercepted result is returned, or for gotoLogin doElseIfBody runs, and
 * PassportManager is not called.
 */
package com.baidu.calranex.base.serviceimpl;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.IPassport;
import service.passport.utils.PassportManager;

/**
 * 模块service接口实现类
 */
public class PassportImpl implements IPassport {

    @Override
    public String getUid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl", "getUid",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getUid();
    }

    @Override
    public String getGid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl", "getGid",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getGid();
    }

    @Override
    public String getNDid() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "getNDid", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getNDid();
    }

    @Override
    public String getBduss() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "getBduss", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return PassportManager.getInstance().getBduss();
    }

    @Override
    public void gotoLogin(LoginListener listener) {
        if (MagiRain.interceptMethod(this, new Object[]{listener}, "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "gotoLogin", "V", "Lservice/interfaces/IPassport$LoginListener;")) {
            // The void method runs the intercepted body and returns, so PassportManager's login
            // flow does not start.
            MagiRain.doElseIfBody();
            return;
        }
        // The listener is passed on unchanged; whether and when it is notified is up to
        // PassportManager.
        PassportManager.getInstance().gotoLogin(listener);
    }

    @Override
    public boolean isLogin() {
        if (MagiRain.interceptMethod(this, new Object[0], "com/baidu/calranex/base/serviceimpl/PassportImpl",
                "isLogin", "Z", "")) {
            // The intercepted result is cast to Boolean and unboxed, so the interceptor must hand
            // back a Boolean.
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return PassportManager.getInstance().isLogin();
    }
}

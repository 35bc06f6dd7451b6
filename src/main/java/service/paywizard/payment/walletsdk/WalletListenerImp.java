/*
 * Supplies the wallet SDK's IWalletListener callbacks. The sharing, location, page and method-list
 * callbacks decline or return nothing, and light-app invocation does nothing. Only login does real
 * work, by delegating to the LoginBridge given at construction. Each callback first checks
 * MagiRain.interceptMethod and returns the replacement's result when one applies.
 */
package service.paywizard.payment.walletsdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.magirain.method.MagiRain;
import com.baidu.wallet.api.ILightappInvokerCallback;
import com.baidu.wallet.api.ILocationCallback;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;

import java.util.Map;
import java.util.Set;

import service.paywizard.LoginBridge;

public class WalletListenerImp implements IWalletListener {

    /**
     * Set only by the constructor and may be null, in which case login passes nothing on.
     */
    private LoginBridge loginBridge;

    public WalletListenerImp(LoginBridge loginBridge) {
        this.loginBridge = loginBridge;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map,
                             ILightappInvokerCallback iLightappInvokerCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, map, iLightappInvokerCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "callShare", "Z",
                "Landroid/app/Activity;Ljava/util/Map;Lcom/baidu/wallet/api/ILightappInvokerCallback;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // Returns false without touching the callback, so the callback is never invoked by this
        // path.
        return false;
    }

    @Override
    public boolean getCurrentLocation(ILocationCallback iLocationCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{iLocationCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "getCurrentLocation", "Z",
                "Lcom/baidu/wallet/api/ILocationCallback;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return false;
    }

    @Override
    public Set<String> getMethodList() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/paywizard/payment/walletsdk/WalletListenerImp",
                "getMethodList", "Ljava/util/Set;", "")) {
            return (Set<String>) MagiRain.doReturnElseIfBody();
        }
        // Returns null rather than an empty set; a caller that iterates the result without a null
        // check would throw NullPointerException.
        return null;
    }

    @Override
    public void lightappInvoke(Context context, String s,
                               ILightappInvokerCallback iLightappInvokerCallback) {
        if (MagiRain.interceptMethod(this, new Object[]{context, s, iLightappInvokerCallback},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "lightappInvoke", "V",
                "Landroid/content/Context;Ljava/lang/String;Lcom/baidu/wallet/api/ILightappInvokerCallback;")) {
            // No return follows here, unlike the other void callback, but nothing comes after it
            // either. The effect is the same: the callback is never called.
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public boolean startPage(String s) {
        if (MagiRain.interceptMethod(this, new Object[]{s}, "service/paywizard/payment/walletsdk/WalletListenerImp",
                "startPage", "Z", "Ljava/lang/String;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return false;
    }

    @Override
    public void login(ILoginBackListener iLoginBackListener) {
        if (MagiRain.interceptMethod(this, new Object[]{iLoginBackListener},
                "service/paywizard/payment/walletsdk/WalletListenerImp", "login", "V",
                "Lcom/baidu/wallet/api/ILoginBackListener;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // With a null bridge the listener is never notified, so the wallet SDK receives no login
        // outcome from this object.
        if (loginBridge != null)
            loginBridge.login(iLoginBackListener);
    }

}

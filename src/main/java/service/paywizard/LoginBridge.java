package service.paywizard;

import com.baidu.wallet.api.ILoginBackListener;

/**
 * How the wallet asks the app to log the user in.
 */
public interface LoginBridge {
    void login(ILoginBackListener listener);
}

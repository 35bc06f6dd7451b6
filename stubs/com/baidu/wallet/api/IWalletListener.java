// Stand-in for the maker's wallet SDK host listener.
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface IWalletListener {
    boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback callback);

    boolean getCurrentLocation(ILocationCallback callback);

    Set<String> getMethodList();

    void lightappInvoke(Context context, String s, ILightappInvokerCallback callback);

    boolean startPage(String s);

    void login(ILoginBackListener listener);
}

// Stand-in for the maker's wallet SDK. The wallet service is not reachable: it takes the host
// listener and answers nothing, so nothing is ever paid through it.
package com.baidu.wallet.api;

import android.content.Context;

public class BaiduWallet {
    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void setDebugOn(Context context, boolean debug) {
    }

    public void initWallet(IWalletListener listener, Context context, String productId) {
    }
}

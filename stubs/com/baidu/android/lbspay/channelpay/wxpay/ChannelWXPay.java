// Stand-in for the maker's lbspay WeChat-pay channel. No payment is made through it, so a
// WeChat pay answer changes nothing: the order stays unpaid.
package com.baidu.android.lbspay.channelpay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class ChannelWXPay {
    private static final ChannelWXPay INSTANCE = new ChannelWXPay();

    public static ChannelWXPay getInstance() {
        return INSTANCE;
    }

    public void handlerPayResult(Activity activity, BaseResp resp) {
    }
}

/*
 * Receives WeChat payment callbacks and passes them to ChannelWXPay. onCreate and onNewIntent give
 * the Intent to an IWXAPI built without an app id, and the SDK then calls onReq or onResp. onReq
 * takes no action. onResp acts only on type 5: it copies the result into a new BaseResp, forwards
 * it and finishes. Responses of any other type leave the activity open.
 */
package com.baidu.calranex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.lbspay.channelpay.wxpay.ChannelWXPay;
import com.baidu.magirain.method.MagiRain;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "com/baidu/calranex/wxapi/WXPayEntryActivity",
                "onCreate", "", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "com/baidu/calranex/wxapi/WXPayEntryActivity",
                "onNewIntent", "", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);
        // Intent is replaced first so that getIntent matches what the SDK is given.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (MagiRain.interceptMethod(this, new Object[]{req}, "com/baidu/calranex/wxapi/WXPayEntryActivity", "onReq", "",
                "Lcom/tencent/mm/sdk/modelbase/BaseReq;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onResp(final BaseResp resp) {
        if (MagiRain.interceptMethod(this, new Object[]{resp}, "com/baidu/calranex/wxapi/WXPayEntryActivity", "onResp", "",
                "Lcom/tencent/mm/sdk/modelbase/BaseResp;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 5: pay response
        if (resp.getType() == 5) {
            // The wrapper delegates getType and checkArgs to resp and carries only the four public
            // fields copied below; fields that belong only to resp's own class are not part of it.
            com.tencent.mm.opensdk.modelbase.BaseResp pay = new com.tencent.mm.opensdk.modelbase.BaseResp() {
                @Override
                public int getType() {
                    if (MagiRain.interceptMethod(this, new Object[0], "", "getType", "", "")) {
                        return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
                    }
                    return resp.getType();
                }

                @Override
                public boolean checkArgs() {
                    if (MagiRain.interceptMethod(this, new Object[0], "", "checkArgs", "", "")) {
                        return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
                    }
                    return resp.checkArgs();
                }
            };
            pay.errCode = resp.errCode;
            pay.errStr = resp.errStr;
            pay.transaction = resp.transaction;
            pay.openId = resp.openId;

            // Gets this activity together with the wrapper, not with the original response object.
            ChannelWXPay.getInstance().handlerPayResult(this, pay);
            // Finishes only here, so the activity closes only after a payment result has been
            // forwarded.
            finish();
        }
    }
}

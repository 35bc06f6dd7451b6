/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent hand the Intent to IWXAPI,
 * which calls onReq or onResp. Auth responses (type 1) are forwarded with their state, code and
 * errCode to PassportSDK. Share responses (type 2) show a toast, and on success they also dispatch
 * event 12 after a delay. Every request and response finishes the activity.
 */
package com.baidu.calranex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.magirain.method.MagiRain;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 微信授权跳转WXEntryActivity
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    /**
     * Static, so the last auth response's state and code outlive this activity; each type 1
     * response overwrites them.
     */
    private static String state;

    private static String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState}, "com/baidu/calranex/wxapi/WXEntryActivity",
                "onCreate", "", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onCreate(savedInstanceState);

        // The app id comes from the SapiAccountManager configuration, and false turns off the
        // SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, SapiAccountManager.getInstance().getSapiConfiguration().wxAppID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "com/baidu/calranex/wxapi/WXEntryActivity",
                "onNewIntent", "", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onNewIntent(intent);
        // Keeps getIntent in step with the Intent that was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (MagiRain.interceptMethod(this, new Object[]{req}, "com/baidu/calranex/wxapi/WXEntryActivity", "onReq", "",
                "Lcom/tencent/mm/sdk/modelbase/BaseReq;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Incoming requests are not handled; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (MagiRain.interceptMethod(this, new Object[]{resp}, "com/baidu/calranex/wxapi/WXEntryActivity", "onResp", "",
                "Lcom/tencent/mm/sdk/modelbase/BaseResp;")) {
            MagiRain.doElseIfBody();
            return;
        }
        String result = "";

        // 登录
        if (1 == resp.getType()) {
            // The cast holds because type 1 is the type reported by SendAuth.Resp.
            state = ((SendAuth.Resp) resp).state;
            code = ((SendAuth.Resp) resp).code;
            PassportSDK.getInstance().handleWXLoginResp(WXEntryActivity.this, state, code, resp.errCode);
        }
        // 分享
        else if (resp.getType() == 2) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "";
                    // Only a successful share schedules event 12, through ThreadUtils.runDelayed
                    // with a delay of 500, after this activity has finished.
                    ThreadUtils.runDelayed(500, new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0], "", "run", "", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            EventDispatcher.getInstance().sendEvent(new Event(12, null));
                        }
                    });
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    result = "";
                    break;
                default:
                    result = "";
                    break;
            }
            // Shown for every share outcome, but never for login responses.
            ToastUtils.showToast(result);
        }
        // Runs for every response type, including ones that are neither 1 nor 2.
        finish();
    }
}

/*
 * Handles a regular start. initData checks the external-action shortcut, starts the config package
 * download and the speech setup, then asks the activity to start its countdown. launchToNext then
 * picks the next page: first runs, detected through the stored "first_entry_app" flag, go to
 * "/useragreement/page"; later runs go to "/root/page" with any "push_extra" string. Both routes
 * carry the activity's wapData, and the splash then finishes. release clears the activity
 * reference, after which launchToNext returns without navigating.
 */
package com.baidu.calranex.splash.presentation.view.state;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;
import com.baidu.calranex.splash.presentation.view.activity.SplashActivity;
import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.voice.tts.TtsManager;

import uniform.custom.utils.PreferenceUtils;

/**
 * 正常启动的方式
 */
public class NormalStateHandler implements SplashState {

    private SplashActivity activity;

    public NormalStateHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initData() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/NormalState", "initData", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // initData uses activity without a null check, so it must run before release.
            // SplashActivity calls it from load only while the handler is still in use.
            if (!activity.handExtAction()) {
                // 已跳转到播放页
                return;
            }

            // 下载配置资源包
            ServiceTransfer.getInstance().getConfig().downloadZip(activity.getApplicationContext());
            // 初始化语音配置
            TtsManager.getInstance().init(activity.getApplicationContext());
            // schedule jump to next page
            activity.launchToNextMayWait();
        }
    }

    /**
     * synchronized makes calls on this handler run one at a time, since launchToNext can be
     * reached from the end of the countdown, a tap on the timer, and a tap on the ad.
     */
    @Override
    synchronized public void launchToNext() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/NormalState", "launchToNext", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (activity == null) {
                return;
            }
            // The default is true, so a missing preference counts as a first run; this method does
            // not update the flag.
            boolean isFirst = PreferenceUtils.getInstance().getBoolean("first_entry_app", true);
            if (isFirst) {
                //如果是第一次进入，就跳转到隐私协议页
                ARouter.getInstance()
                        .build("/useragreement/page")
                        .withString("wap_data", activity.wapData)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(activity);
            } else {
                Postcard postcard = ARouter.getInstance()
                        .build("/root/page");
                // The push payload from the launch intent is forwarded only when it is non-empty.
                String pushData = activity.getIntent().getStringExtra("push_extra");
                if (!TextUtils.isEmpty(pushData)) {
                    postcard.withString("push_extra", pushData);
                }
                postcard
                        .withBoolean("is_from_splash", true)
                        .withString("wap_data", activity.wapData)
                        .withTransition(R.anim.transfer_in, R.anim.transfer_out)
                        .navigation(activity);
            }
            // The splash finishes in both branches, after navigation has been started.
            activity.finish();
        }
    }

    @Override
    public void release() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/state/NormalState", "release", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (activity != null) {
                activity = null;
            }
        }
    }
}

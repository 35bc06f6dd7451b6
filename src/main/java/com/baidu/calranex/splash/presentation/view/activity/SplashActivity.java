/*
 * Runs the splash screen: it picks a state handler from the "from_flag" extra, may load a
 * configured advertisement image, checks runtime permissions in onStart, and then lets the handler
 * schedule or perform the jump to the next page. Control flows from initViews to getState. After
 * that, onStart calls load, which calls state.initData, and that calls back launchToNextMayWait to
 * start a countdown on timerView. Three things call state.launchToNext: the end of the countdown,
 * a tap on the timer, and a tap on the ad. The redirected flag is shared by all steps: once the
 * activity finishes early, later setup, permission checks and cleanup are skipped.
 */
package com.baidu.calranex.splash.presentation.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;
import com.baidu.calranex.splash.presentation.view.state.MiddleStateHandler;
import com.baidu.calranex.splash.presentation.view.state.NormalStateHandler;
import com.baidu.calranex.splash.presentation.view.state.SplashState;
import com.baidu.calranex.splash.presentation.view.util.TimerUtil;
import com.baidu.magirain.method.MagiRain;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.Date;

import service.imageload.ImageLoader;
import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.DateUtil;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.DeviceIdUtils;
import uniform.custom.utils.Logger;
import uniform.custom.utils.SettingUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;

/**
 * Registered with ARouter under "/splash/page", so other code can open it by that path.
 */
@Route(path = "/splash/page")
public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * setChannelRes pairs names with logos by index, so both arrays must keep the same length and
     * the same order.
     */
    private static final String[] CHANNEL_NAMES = {"asaiting", "samsungaiting", "huaweiaiting", ""};
    private static final int[] CHANNEL_LOGOS = {
            R.drawable.splash_as_channel,
            R.drawable.splash_samsungaiting_channel,
            R.drawable.splash_huawei_channel,
            R.drawable.splash_mi_channel};
    private ImageView advertisementView;
    private TextView timerView;

    /**
     * Set by launchToNextMayWait. load checks it so that a repeated onStart, such as after
     * returning from the settings screen, does not run state.initData a second time.
     */
    private boolean launchScheduled = false;
    /**
     * Chosen once by getState at the end of initViews. It stays null if initViews stops early,
     * which is why every caller checks it before use.
     */
    private SplashState state = null;
    public boolean allowSettingReturn = true;

    private CustomBaseDialog dialog;
    private CustomBaseDialog permissionDialog;

    /**
     * True once the activity has handed off and called finish() in isLauncherStart or
     * handExtAction. onStart and onDestroy then skip their work, because the views and the handler
     * may never have been set up.
     */
    private boolean redirected;

    private String imageUrl;;
    private String targetUrl;
    /**
     * Read by the state handlers: wapData holds only the query part of the launching URI and stays
     * null when there is no URI.
     */
    public boolean hasIntentData;
    public String wapData;
    private Uri intentData;

    private boolean isLauncherStart() {
        // In every method here, a true result from MagiRain.interceptMethod replaces the whole
        // body with the value MagiRain supplies; the else branch is the normal path.
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "isLauncherStart", "Z", "")) {
            return (boolean) MagiRain.doReturnElseIfBody();
        } else {
            // 从桌面启动但已有任务栈时，直接关闭当前闪屏
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                if (intent != null) {
                    final String action = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        // The flag is set before finish() so that the lifecycle callbacks that
                        // still follow do no setup or cleanup for this short-lived instance.
                        redirected = true;
                        finish();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    protected Object getLayout() {
        return MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "getLayout", "Ljava/lang/Object;", "") ? MagiRain.doReturnElseIfBody() : R.layout.splash_activity;
    }

    @Override
    protected boolean isStateBarTransparent() {
        return MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "isStateBarTransparent", "Z", "") ? (boolean) MagiRain.doReturnElseIfBody() : false;
    }

    /**
     * Receives the launch intent. It reads the "calranexSplashConfig" group to decide whether to
     * show the ad, records any URI data for the handlers, and creates the state handler only as
     * its last step.
     */
    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            if (!isLauncherStart()) {
                // The channel logo is filled in before the ad and timer setup.
                setChannelRes();
                if (!redirected) {
                    advertisementView = (ImageView) findViewById(R.id.iv_advertisement);
                    timerView = (TextView) findViewById(R.id.tv_timer);
                    // The timer stays hidden until load runs, which happens once permissions pass
                    // or the user chooses to continue without them.
                    timerView.setVisibility(View.GONE);

                    imageUrl = ServiceTransfer.getInstance().getConfig().
                            getString(this, "calranexSplashConfig", "targetImageUrl");
                    targetUrl = ServiceTransfer.getInstance().getConfig().
                            getString(this, "calranexSplashConfig", "targetUrl");

                    // isWorkNow switches the ad on or off. The two version bounds limit which app
                    // builds show it, where nowVersioncode is the installed build's version code.
                    boolean isWorkNow = ServiceTransfer.getInstance().getConfig().getBoolean(this, "calranexSplashConfig", "isWorkNow");
                    int versioncode_min = ServiceTransfer.getInstance().getConfig().getInt(this, "calranexSplashConfig", "versioncode_min");
                    int versioncode_max = ServiceTransfer.getInstance().getConfig().getInt(this, "calranexSplashConfig", "versioncode_max");

                    int nowVersioncode = DensityUtil.getVersionCode(SplashActivity.this);
                    // data ends true only when the current time lies inside the optional
                    // start/expire window. For example, if start is set, expire is empty and now
                    // is before start, data is false; if both are empty, data is true.
                    boolean data = false;
                    String start_time = ServiceTransfer.getInstance().getConfig().getString(this, "calranexSplashConfig", "start_time");
                    String expire_time = ServiceTransfer.getInstance().getConfig().getString(this, "calranexSplashConfig", "expire_time");
                    // When both bounds are given the window is inclusive: a time exactly equal to
                    // start or expire still counts as inside, because only strict < and > reject
                    // it.
                    if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(expire_time)) {
                        Date star_date = DateUtil.parse(start_time, DateUtil.DatePattern.pattern1);
                        Date expire_date = DateUtil.parse(expire_time, DateUtil.DatePattern.pattern1);

                        if (System.currentTimeMillis() < star_date.getTime() || System.currentTimeMillis() > expire_date.getTime()) {
                            data = false;
                        } else {
                            data = true;
                        }
                    } else if (!TextUtils.isEmpty(start_time)) {
                        Date star_date = DateUtil.parse(start_time, DateUtil.DatePattern.pattern1);
                        if (System.currentTimeMillis() < star_date.getTime()) {
                            data = false;
                        } else {
                            data = true;
                        }
                    } else if (!TextUtils.isEmpty(expire_time)) {
                        Date expire_date = DateUtil.parse(expire_time, DateUtil.DatePattern.pattern1);
                        if (System.currentTimeMillis() > expire_date.getTime()) {
                            data = false;
                        } else {
                            data = true;
                        }
                    } else {
                        data = true;
                    }

                    // The ad is shown only when there is an image URL, the switch is on, and the
                    // time window matched.
                    if (!imageUrl.isEmpty() && isWorkNow && data) {
                        // && binds tighter than ||, so there are two alternatives. With min 3 and
                        // max 5, build 4 passes and build 6 fails. When both bounds are 0 or
                        // below, every build passes.
                        if (nowVersioncode >= versioncode_min && nowVersioncode <= versioncode_max
                                || (versioncode_min <= 0 && versioncode_max <= 0)) {
                            // The click listener is attached only after the bitmap has been set on
                            // the view, so taps before the image arrives do nothing.
                            ImageLoader.getInstance().loadBitmap(this, imageUrl, new BitmapImageViewTarget(advertisementView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (MagiRain.interceptMethod(this, new Object[]{resource}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1", "setResource", "V", "Landroid/graphics/Bitmap;")) {
                                        MagiRain.doElseIfBody();
                                    } else {
                                        super.setResource(resource);
                                        advertisementView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (MagiRain.interceptMethod(this, new Object[]{view}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1$1", "onClick", "V", "Landroid/view/View;")) {
                                                    MagiRain.doElseIfBody();
                                                } else {
                                                    // Taps within 500 ms of the previous one are
                                                    // ignored, and so are taps on an ad that has no
                                                    // target link.
                                                    if (ClickUtils.isFastClick(500, TAG) || targetUrl.isEmpty()) {
                                                        return;
                                                    }
                                                    // The countdown is stopped before launchToNext so
                                                    // that leaving through the ad and the timer's own
                                                    // finish callback are not both relied on to
                                                    // navigate.
                                                    TimerUtil.getInstance().stop();
                                                    if (state != null) {
                                                        state.launchToNext();
                                                    }
                                                    // The target link is routed 500 ms after
                                                    // launchToNext, so it comes after the handler's own
                                                    // navigation to the next page.
                                                    ThreadUtils.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$1$1$1", "run", "V", "")) {
                                                                MagiRain.doElseIfBody();
                                                            } else {
                                                                ServiceTransfer.getInstance().getRouter().route(SplashActivity.this,targetUrl);
                                                            }
                                                        }
                                                    }, 500L);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    // A launching URI sets hasIntentData, and only its query string is kept.
                    // NormalStateHandler forwards that string as "wap_data".
                    intentData = intent.getData();
                    if (intentData == null) {
                        hasIntentData = false;
                    } else {
                        hasIntentData = true;
                        wapData = intentData.getQuery();
                    }

                    // Tapping the countdown skips the rest of the wait, using the same 500 ms
                    // debounce as the ad.
                    timerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MagiRain.interceptMethod(this, new Object[]{view}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$2", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                if (ClickUtils.isFastClick(500, TAG)) {
                                    return;
                                }
                                TimerUtil.getInstance().stop();
                                if (state != null) {
                                    state.launchToNext();
                                }
                            }
                        }
                    });
                    // The handler is created last, so by the time state exists the views, the
                    // listeners and wapData are all ready.
                    getState(intent.getStringExtra("from_flag"));
                }
            }
        }
    }

    /**
     * Runs on every start, including a return from the settings screen. If all six permissions are
     * held it calls load; otherwise it shows the inherited permission prompt with the storage and
     * device explanations.
     */
    @Override
    protected void onStart() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onStart", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStart();
            // Skipped after an early finish, when timerView and state were never initialised.
            if (!redirected) {
                final String[] neededPermissions = {
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                };
                if (checkPermissions(neededPermissions)) {
                    load();
                } else {
                    showPermissionDialog(getString(R.string.str_splash_permission_tip),
                            new String[]{getString(R.string.str_splash_save_permission),
                                    getString(R.string.str_splash_device_permission)});
                }
            }
        }
    }

    /**
     * Shows the timer and, only on the first call and only when a handler exists, starts the
     * handler through initData. It is reached from onStart, from the permission result, and from
     * the dialog's negative button.
     */
    public void load() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "load", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            timerView.setVisibility(View.VISIBLE);
            if (!launchScheduled && state != null) {
                state.initData();
            }
        }
    }

    /**
     * Looks up the device's channel string and shows the logo at the matching index. With no
     * match, the logo view keeps the visibility set in the layout.
     */
    private void setChannelRes() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "setChannelRes", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            ImageView channel = (ImageView) findViewById(R.id.iv_channel_logo);
            final String channelName = DeviceIdUtils.getInstance(this).getChannel();
            for (int i = 0; i < CHANNEL_NAMES.length; i++) {
                if (CHANNEL_NAMES[i].equals(channelName)) {
                    final int logoId = CHANNEL_LOGOS[i];
                    channel.setVisibility(View.VISIBLE);
                    channel.setImageResource(logoId);
                    // Stops at the first match, so only one logo is ever set.
                    break;
                }
            }
        }
    }

    /**
     * Called by the handlers' initData. It marks the launch as scheduled, reads the countdown
     * length from the config key "waitTime", and runs the countdown on timerView, calling
     * state.launchToNext when it ends.
     */
    public void launchToNextMayWait() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "launchToNextMayWait", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            Logger.d("延时去下级界面");
            // Set before the timer starts, so a later load does not schedule the countdown again.
            launchScheduled = true;
            int waitTime = ServiceTransfer.getInstance().getConfig().getInt(this, "calranexSplashConfig", "waitTime");
            TimerUtil.getInstance().setTimeLength(waitTime);
            TimerUtil.getInstance().startTime(timerView, new TimerUtil.OnTimerFinishListener() {
                @Override
                public void onTimerFinish() {
                    if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$3", "onTimerFinish", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        if (state != null) {
                            state.launchToNext();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when the normal flow should continue. A "sourceType" extra sends the user
     * straight to "/player/page" in normal mode with that value, marks the activity redirected and
     * finishes it, then returns false so NormalStateHandler stops.
     */
    public boolean handExtAction() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "handExtAction", "Z", "")) {
            return (boolean) MagiRain.doReturnElseIfBody();
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("sourceType")) {
                int sourceType = bundle.getInt("sourceType");
                redirected = true;
                ARouter.getInstance()
                        .build("/player/page")
                        .withString("mode", "normal")
                        .withInt("sourceType", sourceType)
                        .navigation(this);
                finish();
                return false;
            }
            return true;
        }
    }

    /**
     * Only the exact flag "from_middle" selects MiddleStateHandler; null or any other value gives
     * NormalStateHandler.
     */
    private void getState(String flag) {
        if (MagiRain.interceptMethod(this, new Object[]{flag}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "getState", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            if ("from_middle".equals(flag)) {
                state = new MiddleStateHandler(this);
            } else {
                state = new NormalStateHandler(this);
            }
        }
    }

    /**
     * Cleanup runs only when setup finished. After an early finish, only the base class's
     * onDestroy is called.
     */
    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (!redirected) {
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                // TimerUtil is a shared instance, so it is released here together with the
                // handler, and the handler drops its reference to this activity.
                TimerUtil.getInstance().release();
                if (state != null)
                    state.release();
            }
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onBackPressed", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // 闪屏页屏蔽返回键
        }
    }

    /**
     * Handles only request code 1024. If any denied permission can no longer show a rationale, the
     * settings dialog is shown and loading waits. Otherwise load runs even if some permissions
     * were denied. For example, two results with the second denied and no rationale leads to the
     * settings dialog; two grants lead to load.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, permissions, grantResults}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "onRequestPermissionsResult", "V", "I[Ljava/lang/String;[I")) {
            MagiRain.doElseIfBody();
        } else {
            if (requestCode == 1024) {
                for (int i = 0, size = grantResults.length; i < size; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Reads permissions[i] only when that index exists in the permission
                        // array.
                        if (permissions.length > i) {
                            // 拒绝了，且已经不再提示
                            final boolean shouldShowTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                            if (!shouldShowTip) {
                                showSettingPermission();
                                return;
                            }
                        }
                    }
                }
                // An empty result array, which is what Android delivers when the request is
                // interrupted, leaves the splash waiting without calling load.
                if (grantResults.length > 0) {
                    load();
                }
            }
        }
    }

    /**
     * 存储空间的权限不足
     */
    public void showSettingPermission() {
        // The dialog is built once and reused. It cannot be dismissed with back or an outside tap,
        // so the user must choose between going to settings and continuing.
        if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity", "showSettingPermission", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // No dialog is shown while the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (null == permissionDialog) {
                permissionDialog = DialogBuilder.create(this);
                permissionDialog
                        .setMessage(getString(R.string.str_splash_require_sd_permission))
                        .setNegativeText(getString(R.string.str_splash_no_setting))
                        .setPositiveText(getString(R.string.str_splash_go_to_getting))
                        .setBackCancelable(false)
                        .setTouchOutsideCancelable(false)
                        .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$4", "onPositiveClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    // Opens the system settings. When the user comes back, onStart
                                    // runs again and rechecks the permissions.
                                    allowSettingReturn = true;
                                    SettingUtils.openSetting(SplashActivity.this);
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                if (MagiRain.interceptMethod(this, new Object[]{}, "com/baidu/calranex/splash/presentation/view/activity/SplashActivity$4", "onNegativeClick", "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    // Choosing not to open settings still continues the splash
                                    // without the permissions.
                                    load();
                                }
                            }
                        });
            }
            // Prevents showing the same dialog again while it is already visible.
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }
}

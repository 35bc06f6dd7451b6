/*
 * Application entry point that wires the app together at process start and tracks foreground and
 * background transitions. onCreate publishes the context, then, only in the main process,
 * registers implementation class names with ComponentHub, ServiceTransfer and BusinessHub before
 * initialising passport, routing, web, statistics, media, crash reporting, patching, channel,
 * wallet and business managers in a fixed order. Activity lifecycle callbacks keep a count of
 * started activities and emit event 4 on return to the foreground and event 3 on going to the
 * background. The wallet login bridge and a passport login listener share the loginBackListener
 * field.
 */
package com.baidu.aiting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import business.interfaces.BusinessHub;

import calranex.business.usercenter.setting.presentation.view.receiver.NetworkReceiver;

import com.alibaba.android.arouter.launcher.ARouter;

import com.baidu.aiting.base.manager.ActivityStackManager;
import com.baidu.aiting.base.web.WebManager;
import com.baidu.magirain.base.manager.RainManager;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import service.imageload.ImageLoader;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.media.MediaManager;
import service.passport.utils.PassportHelper;
import service.passport.utils.PassportManager;
import service.paywizard.LoginBridge;
import service.paywizard.payment.walletsdk.WalletListenerImp;
import service.share.ShareWrapper;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DeviceIdUtils;
import uniform.custom.utils.ProcessUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.interfaces.ComponentHub;

public class CalranexApp extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities; 0 means no activity is visible.
     */
    private int activityCount = 0; // 前台页面计数器
    /**
     * elapsedRealtime when the count last dropped to 0; reset to 0 on return to the foreground.
     */
    private long stopTimestamp = 0l; // activity stop时间
    @Override
    public void onCreate(){
        super.onCreate();
        // The context is published before initComponents because later steps, such as initChannel
        // and initCrashReport, read it from AppContextHolder.
        AppContextHolder.getInstance().context = this;
        initComponents();
        // Runs in every process, unlike initComponents, which returns early outside the main one.
        ShareWrapper.getInstance().init(this);
    }

    private void initComponents() {

        String packageName = getPackageName();
        // Secondary processes have a name other than the package name, so they skip all
        // registration and SDK setup below.
        if (!packageName.equals(ProcessUtils.getCurrentProcessName(this))) {
            return;
        }

        registerActivityLifecycleCallbacks(this);

        // Registration comes first because the init steps below fetch services such as passport,
        // mtj, ufo and crab through ServiceTransfer and BusinessHub.
        registerUniformComponents();
        registerBaseServices();
        registerBusinessServices();

        // 初始化用户数据
        initPassport();

        // 路由框架
        initRouter();

        // 初始化Web模块
        initWeb();

        //初始化统计SDK
        initStatistics();

        //初始化媒体SDK
        initMedia();

        //初始化CrashReport
        initCrashReport();

        //初始化MagiRain
        initMagiRain();

        //设置统计渠道
        initChannel();

        initWallet();

        initBusinessManagers();

        disableFinalizerWatchdog();
    }

    private void initMagiRain() {
        RainManager.getInstance().init(this, "https://patch-config.example/xpage/form/getform?id=YOUR_MAGIRAIN_FORM_ID");
    }

    private void initChannel() {
        // The same channel value is read again in initCrashReport, so statistics and crash reports
        // carry one channel.
        String channel = DeviceIdUtils.getInstance(AppContextHolder.getInstance().context).getChannel();
        ServiceTransfer.getInstance().getMtj().setAppChannel(getApplicationContext(), channel);
    }


    /**
     * 初始化Crab
     */
    private void initCrashReport() {
        ServiceTransfer.getInstance().getCrab().init(this,"YOUR_CRAB_APP_KEY");
        ServiceTransfer.getInstance().getCrab().setDebugMode(false);
        String channel = DeviceIdUtils.getInstance(AppContextHolder.getInstance().context).getChannel();
        ServiceTransfer.getInstance().getCrab().setChannel(channel);
        ServiceTransfer.getInstance().getCrab().setCollectScreenshot(true);
        ServiceTransfer.getInstance().getCrab().openNativeCrashHandler();
        ServiceTransfer.getInstance().getCrab().enableBlockCatch(-1);
        // Crash reports are tagged with the statistics CUID as user name and with the passport
        // uid, both read once at startup.
        ServiceTransfer.getInstance().getCrab().setUserName(ServiceTransfer.getInstance().getMtj().getCuid(this));
        ServiceTransfer.getInstance().getCrab().setUid(ServiceTransfer.getInstance().getPassport().getUid());

    }


    // 注册组件实现类
    private void registerUniformComponents() {
        ComponentHub componentHub = ComponentHub.getInstance();
        // The strings are fully qualified class names, so moving or renaming one of these classes
        // means editing the string here.
        componentHub.setImpl("activityLifeCycle", "com.baidu.aiting.base.componentimpl.ActivityLifeCycleImpl");
        componentHub.setImpl("fragmentLifeCycle", "com.baidu.aiting.base.componentimpl.FragmentLifeCycleImpl");
        componentHub.setImpl("activityTouch", "com.baidu.aiting.base.componentimpl.ActivityTouchImpl");
    }

    // 注册基础服务实现类
    private void registerBaseServices() {
        ServiceTransfer serviceTransfer = ServiceTransfer.getInstance();
        serviceTransfer.setImpl("baseApi", "com.baidu.calranex.base.serviceimpl.BaseApiImpl");
        serviceTransfer.setImpl("broadcast", "calranex.business.mediaplay.serviceimpl.BroadcastImpl");
        serviceTransfer.setImpl("passport", "com.baidu.calranex.base.serviceimpl.PassportImpl");
        serviceTransfer.setImpl("ufo", "service.ufo.UfoImpl");
        serviceTransfer.setImpl("mtj", "service.mtj.MtjImpl");
        serviceTransfer.setImpl("config", "service.config.ConfigImpl");
        serviceTransfer.setImpl("ctj", "service.ctj.CtjImpl");
        serviceTransfer.setImpl("crab", "service.crab.CrabImpl");
        serviceTransfer.setImpl("quickPlay", "com.baidu.calranex.base.serviceimpl.QuickPlayImpl");
        serviceTransfer.setImpl("router", "com.baidu.aiting.base.serviceimpl.RouterImpl");
        serviceTransfer.setImpl("pay", "service.paywizard.PayImpl");
        serviceTransfer.setImpl("mediaplayer", "com.baidu.aiting.base.serviceimpl.MediaPlayerImpl");
    }

    // 注册业务实现类
    private void registerBusinessServices() {
        BusinessHub businessHub = BusinessHub.getInstance();
        // One implementation class may serve several keys: UserCenterImpl backs userCenter,
        // actionManager and recordManager, and MainServiceImpl backs five keys.
        businessHub.setImpl("player", "com.baidu.aiting.base.businessimpl.PlayerImpl");
        businessHub.setImpl("flowRemind", "com.baidu.aiting.base.businessimpl.FlowRemindImpl");
        businessHub.setImpl("userCenter", "com.baidu.aiting.base.businessimpl.UserCenterImpl");
        businessHub.setImpl("payment", "com.baidu.aiting.base.businessimpl.PaymentImpl");
        businessHub.setImpl("updateManager", "com.baidu.aiting.base.businessimpl.UpdateManagerImpl");
        businessHub.setImpl("pushManager","com.baidu.aiting.base.businessimpl.PushManagerImpl");
        businessHub.setImpl("actionManager", "com.baidu.aiting.base.businessimpl.UserCenterImpl");
        businessHub.setImpl("recordManager", "com.baidu.aiting.base.businessimpl.UserCenterImpl");
        businessHub.setImpl("bootService", "com.baidu.aiting.base.businessimpl.MainServiceImpl");
        businessHub.setImpl("homeService", "com.baidu.aiting.base.businessimpl.MainServiceImpl");
        businessHub.setImpl("userManager", "com.baidu.aiting.base.businessimpl.MainServiceImpl");
        businessHub.setImpl("accountManager", "com.baidu.aiting.base.businessimpl.MainServiceImpl");
        businessHub.setImpl("downloadManager", "com.baidu.aiting.base.businessimpl.MainServiceImpl");
        // 活动豆
        businessHub.setImpl("doingsManager", "com.baidu.aiting.base.businessimpl.DoingsManagerImpl");
    }

    private void initPassport() {
        PassportHelper.getInstance().init(true, this);
    }

    private void initRouter() {
        ARouter.init(this);
    }

    private void initWeb() {
        WebManager.init();
    }

    private void initStatistics() {

        ServiceTransfer.getInstance().getUfo().init(this);

        // User id and name are set only for a user already logged in at startup; the CUID is set
        // either way.
        if (ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getUfo().setUserId(PassportManager.getInstance().getUserId());
            ServiceTransfer.getInstance().getUfo().setUserName(PassportManager.getInstance().getUserName());
        }

        ServiceTransfer.getInstance().getUfo().setBaiduCuid(ServiceTransfer.getInstance().getMtj().getCuid(this));
    }

    private void initMedia() {
        Bundle bundle = new Bundle();
        bundle.putInt("sourceType", 4);
        MediaManager.init(bundle);
    }

    //登录后回调 ILoginBackListener，在支付等需要登录的时候使用
    private IPassport.LoginListener loginListener = null;      //用于login 阶段回调
    /**
     * Wallet login callback waiting for a result; set by the LoginBridge and read by
     * loginListener.
     */
    private ILoginBackListener loginBackListener;   //用于wallet login后的回调
    private void initWallet() {
        loginListener = new IPassport.LoginListener() {
            @Override
            public void onSuccess() {
                // On success the callback is kept, so any later passport login success also
                // reports to the same wallet callback.
                if (null != loginBackListener) {
                    loginBackListener.onSuccess(0,"");
                }
            }

            @Override
            public void onFailure() {
                // The field is copied and cleared before calling onFail(-1), so one failure
                // notifies the pending callback once and later events find nothing.
                ILoginBackListener listener = loginBackListener;
                loginBackListener = null;
                if (null != listener) {
                    listener.onFail(-1, "");
                }
            }
        };
        // Registered globally, so every passport login result passes through this listener, not
        // only logins started by the wallet.
        PassportManager.getInstance().registerLoginListener(loginListener);
        BaiduWallet.getInstance().setDebugOn(this, false);
        WalletListenerImp walletListener = new WalletListenerImp(new LoginBridge() {
            @Override
            public void login(ILoginBackListener iLoginBackListener) {
                loginBackListener = iLoginBackListener;
                // Login starts only when some activity is on top; otherwise the callback is stored
                // but nothing triggers it until another passport login event.
                if (ActivityStackManager.getInstance().getTopActivity() != null) {
                    PassportManager.getInstance().login(loginListener);

                }
            }
        });
        BaiduWallet.getInstance().initWallet(walletListener, this, "YOUR_WALLET_PRODUCT_ID");
    }

    public void initBusinessManagers() {
        BusinessHub businessHub = BusinessHub.getInstance();
        businessHub.getPushManager().init();
        // Registered for CONNECTIVITY_ACTION on the application and never unregistered, so the
        // receiver lives as long as the process.
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes outside the primary dex can be
        // loaded by the setup code.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count going from 0 to 1 means the app came back to the foreground; event 4 carries
        // the time spent in the background, e.g. stopped at 100000 ms and started at 160000 ms
        // gives 60000. On the first launch stopTimestamp is 0, so the value is the time since
        // boot.
        if (activityCount == 0) {
            // App返回前台
            long pastTime = SystemClock.elapsedRealtime() - stopTimestamp;
            stopTimestamp = 0l;
            EventDispatcher.getInstance().sendEvent(new Event(4, pastTime));
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // The count returning to 0 marks the move to the background; the time is recorded for the
        // next foreground event.
        if(activityCount == 0) {
            // App退到后台
            stopTimestamp = SystemClock.elapsedRealtime();
            EventDispatcher.getInstance().sendEvent(new Event(3, null));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // MODERATE and the stronger COMPLETE level clear the image memory cache; lighter levels
        // such as UI hidden or background leave it.
        if (level >= TRIM_MEMORY_MODERATE) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /*
     * 通过反射停止 FinalizerWatchdogDaemon
     */
    public void disableFinalizerWatchdog() {

        try {
            // Reflects into the platform's FinalizerWatchdogDaemon: stop is declared on its
            // superclass and the singleton is the static INSTANCE field. Any Throwable is caught
            // and printed, so on a runtime without these members the watchdog keeps running.
            Class<?> daemons = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stopMethod = daemons.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field field = daemons.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchdog = field.get(null);
            stopMethod.invoke(watchdog);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

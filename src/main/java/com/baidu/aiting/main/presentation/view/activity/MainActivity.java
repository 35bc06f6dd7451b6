/*
 * Hosts the app's two bottom tabs, discovery and my-listen, as fragments in one container, and
 * routes the dialogs shown at startup. initViews shows discovery, starts the presenter and user
 * services, and launches two update checks whose callbacks each await loadBarrier. When both
 * arrive, the barrier action settles wapData and loadDialog asks MainPresenter for welcome info,
 * which returns through showWelcome. onNewIntent re-reads the Intent, re-injects routed fields,
 * switches tabs and may request a wap dialog directly. Most methods first call
 * MagiRain.interceptMethod and run MagiRain's else-body in place of their own when it returns
 * true.
 */
package com.baidu.aiting.main.presentation.view.activity;

import calranex.business.discovery.presentation.view.fragment.DiscoveryFragment;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.push.manager.PushManager;
import calranex.business.update.check.manager.UpdateCheckManager;
import calranex.business.update.force.manager.ForceUpdateManager;
import calranex.business.update.normal.manager.LcUpdateManager;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MyListenFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import business.interfaces.BusinessHub;
import business.interfaces.IDoingsManager;
import business.interfaces.IUpdateManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;
import com.baidu.aiting.base.manager.AppManager;
import com.baidu.calranex.base.quickplay.QuickPlayView;
import com.baidu.calranex.main.data.model.WelcomeEntity;
import com.baidu.aiting.main.presentation.view.MainInjection;
import com.baidu.calranex.main.presentation.view.contract.WelcomeView;
import com.baidu.aiting.main.presentation.view.dialog.AppMessageManager;
import com.baidu.aiting.main.presentation.view.dialog.DialogEnum;
import com.baidu.aiting.main.presentation.view.dialog.RedManager;
import com.baidu.aiting.main.presentation.view.dialog.WapDataUtil;
import com.baidu.aiting.main.presentation.view.presenter.MainPresenter;
import com.baidu.magirain.method.MagiRain;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import service.download.database.DownloadDatabase;
import service.interfaces.ServiceTransfer;
import service.media.service.PlaybackService;
import service.red.RedUtil;
import service.red.bean.RedRecord;
import service.voice.tts.TtsManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.Logger;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 应用主页
 */
@Route(path = "/root/page")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener
                                            ,WelcomeView,EventHandler{
    private static final String TAG = MainActivity.class.getName();
    private TextView discoverTab, myselfTab;
    private int currentTab = 2; // 1：我的听单，2：发现
    private DiscoveryFragment discoveryFragment;
    private MyListenFragment myListenFragment;
    /**
     * Created in initViews. loadDialog, onNewIntent and exitApp dereference it, so they rely on
     * initViews having run.
     */
    private MainPresenter dialogPresenter;
    /**
     * Holds the normal update check's result. It is written in the callback before that callback's
     * worker thread reaches loadBarrier, so it is set by the time the barrier action calls
     * loadDialog.
     */
    private boolean lcUpdate;
    /**
     * The routed fields are public so the injector class can assign them straight from Intent
     * extras. ARouter.getInstance().inject(this) in onNewIntent refreshes all of them.
     */
    @Autowired
    public String tab;
    @Autowired(name = "wap_data")
    public String wapData;
    /**
     * True only when wapData was built from AppMessageManager's stored message rather than the
     * Intent. showWelcome hands it to the dialog and then clears it.
     */
    private boolean dialogPending = false;
    @Autowired
    public String subTab;
    @Autowired
    public String from;
    // 两个更新检查都回调后才加载dialog
    private CyclicBarrier loadBarrier = new CyclicBarrier(2, new Runnable() {
        // The barrier action runs on whichever worker thread calls await last, so loadDialog
        // starts off the main thread. A single await on its own keeps waiting and never triggers
        // it.
        @Override
        public void run() {
            if (MagiRain.interceptMethod(this, new Object[0],
                    "com/baidu/aiting/main/presentation/view/activity/MainActivity$1", "run", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                Logger.log("从服务器拉取dialog相关信息");
                // Re-read from the Intent here, replacing any earlier value, so the action uses
                // whatever Intent is current when the second check finishes.
                wapData = getIntent().getStringExtra("wap_data");
                if(TextUtils.isEmpty(wapData)) {
                    // The key is per app version: versionCode 42 gives "first_get_msg_app_42". The
                    // stored message is therefore checked once for each versionCode.
                    String firstGetKey = "first_get_msg_app_" + DensityUtil.getPackageInfo(AppContextHolder.getInstance().context).versionCode;
                    boolean isFirstGet = PreferenceUtils.getInstance().getBoolean(firstGetKey, true);
                    if(isFirstGet) {
                        String msg = AppMessageManager.getInstance().getMessage();
                        if(!TextUtils.isEmpty(msg)) {
                            WapDataUtil.ApkData apkData = WapDataUtil.parseData(msg);
                            if(apkData != null) {
                                wapData = apkData.toString();
                                // join_entry=0 marks wap data that came from the stored app
                                // message. Intent-supplied data gets join_entry=1 below, so "a=1"
                                // becomes "a=1&join_entry=1".
                                wapData += "&join_entry=0";
                                dialogPending = true;
                            }
                        }
                        // The flag is cleared even when there was no message or it failed to
                        // parse, so this version's key never lets the stored message be consulted
                        // again.
                        PreferenceUtils.getInstance().putBoolean(firstGetKey,false);
                    }
                } else {
                    wapData += "&join_entry=1";
                }

                loadDialog();
            }
        }
    });

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            DownloadDatabase.getInstance().open();

            discoverTab = (TextView) findViewById(R.id.tv_bottomview_discover);
            myselfTab = (TextView) findViewById(R.id.tv_bottomview_myself);

            discoverTab.setOnClickListener(this);
            myselfTab.setOnClickListener(this);

            // Both the text views and their container layouts route to onClick, which treats each
            // pair as a single tab.
            findViewById(R.id.ll_bottomview_discover).setOnClickListener(this);
            findViewById(R.id.ll_bottomview_myself).setOnClickListener(this);


            // This call must follow the findViewById calls above, because changeTab sets icons on
            // discoverTab and myselfTab and would hit null otherwise.
            changeTab(2);

            dialogPresenter = new MainPresenter(this, MainInjection.provideTaskRunner(),MainInjection.provideWelcomeUseCase());
            dialogPresenter.init();
            RedManager.getInstance().init();
            BusinessHub.getInstance().getUserManager().init();
            // A user already logged in at startup is bound right away. Event type 1 in onEvent
            // also calls bindUser.
            if(ServiceTransfer.getInstance().getPassport().isLogin()) {
                BusinessHub.getInstance().getUserManager().bindUser(null);
            }

            // Each update callback hands await to a ThreadUtils worker, so the callback's own
            // thread is not blocked while the barrier waits for the other check.
            BusinessHub.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.LcUpdateCallBack() {
                @Override
                public void lcUpdateCallBack(boolean isUpdate) {
                    if (MagiRain.interceptMethod(this, new Object[]{isUpdate},
                            "com/baidu/aiting/main/presentation/view/activity/MainActivity$2", "lcUpdateCallBack", "V",
                            "Z")) {
                        MagiRain.doElseIfBody();
                    } else {
                        lcUpdate = isUpdate;
                        ThreadUtils.execute(new Runnable() {

                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "com/baidu/aiting/main/presentation/view/activity/MainActivity$2$1", "run", "V",
                                        "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    try {
                                        loadBarrier.await();
                                    } catch (InterruptedException e) {
                                        // An interrupted or broken barrier is only logged. In that
                                        // case the barrier action does not run from this await,
                                        // and no dialog is loaded from it.
                                        e.printStackTrace();
                                    } catch (BrokenBarrierException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Only onSuccess reaches the barrier, so the startup dialogs load only if this
            // listener's onSuccess is called.
            ForceUpdateManager.getInstance().getUpdateInfo(new ForceUpdateManager.OnGetUpdateInfoListener() {
                @Override
                public void onSuccess() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "com/baidu/aiting/main/presentation/view/activity/MainActivity$3", "onSuccess", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        ThreadUtils.execute(new Runnable() {

                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "com/baidu/aiting/main/presentation/view/activity/MainActivity$3$1", "run", "V",
                                        "")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    try {
                                        loadBarrier.await();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Push extras carried by the launching Intent are handled once the rest of setup is
            // done.
            handlePushIntent();
            // The matching unregistration for event type 1 happens in onDestroy.
            EventDispatcher.getInstance().registEvent(1,this);
        }
    }

    @Override
    protected void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onResume();
            QuickPlayView.addQuick(this);
        }
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else {
            // Only event type 1, the type registered in initViews, is acted on; any other type
            // falls through the switch unchanged.
            switch (event.getType()) {
                case 1:
                    BusinessHub.getInstance().getUserManager().bindUser(null);
                    BusinessHub.getInstance().getDoingsManager().transferBook(new IDoingsManager.TransferBookCallback() {
                        @Override
                        public void onSuccess() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/aiting/main/presentation/view/activity/MainActivity$4",
                                    "onTransferBookSuccess", "V", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // After a successful transfer, event 13 is sent 2000 ms later
                                // through the same delayed execute that exitApp uses.
                                ThreadUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (MagiRain.interceptMethod(this, new Object[0],
                                                "com/baidu/aiting/main/presentation/view/activity/MainActivity$4$1",
                                                "run", "V", "")) {
                                            MagiRain.doElseIfBody();
                                        } else {
                                            EventDispatcher.getInstance().sendEvent(new Event(13,null));
                                        }
                                    }
                                },2000);
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            // A failed transfer gets no handling here beyond the MagiRain check.
                            if (MagiRain.interceptMethod(this, new Object[]{exception},
                                    "com/baidu/aiting/main/presentation/view/activity/MainActivity$4",
                                    "onTransferBookError", "V", "Ljava/lang/Exception;")) {
                                MagiRain.doElseIfBody();
                            }
                        }
                    });
                    //如果有非userId的红点，需要绑定到指定用户
                    RedRecord theOnlyRecord = RedUtil.getInstance().getTheOnlyRecord();
                    // A red-dot record with an empty userId is bound to the current user. A record
                    // that already has a userId, or no record at all, is left alone.
                    if(theOnlyRecord!=null && TextUtils.isEmpty(theOnlyRecord.getUserId())) {
                        RedManager.getInstance().bindRedOnUser();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onClick", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {
            switch (v.getId()) {
                case R.id.tv_bottomview_discover:
                case R.id.ll_bottomview_discover:
                    // Tapping the tab that is already shown does nothing, so no fragment
                    // transaction runs and no click statistic is recorded.
                    if(currentTab != 2) {
                        changeTab(2);
                        ServiceTransfer.getInstance().getCtj().addAct("main_tab_discover_click");
                    }
                    break;
                case R.id.tv_bottomview_myself:
                case R.id.ll_bottomview_myself:
                    if(currentTab != 1) {
                        changeTab(1);
                        ServiceTransfer.getInstance().getCtj().addAct("main_tab_mylisten_click");
                    }
                    break;
            }
        }
    }

    @Override
    protected Object getLayout() {
        // Returns activity_main's layout resource id, boxed as an Object.
        return MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "getLayout", "Ljava/lang/Object;", "")
                ? MagiRain.doReturnElseIfBody() : R.layout.activity_main;
    }



    /**
     * 切换页面
     *
     * @param tabNum 选中页面
     */
    private void changeTab(int tabNum) {
        if (MagiRain.interceptMethod(this, new Object[]{tabNum},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "changeTab", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            // currentTab takes the argument even for values other than 1 or 2; those values fall
            // to the default branch below.
            this.currentTab = tabNum;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Both fragments are created on the first call only, each added to layout_root under
            // its own tag and then hidden. Later calls just hide both and show the chosen one, so
            // each fragment's state survives tab switches.
            if (discoveryFragment == null) {
                discoveryFragment = new DiscoveryFragment();
                ft.add(R.id.layout_root, discoveryFragment, "find");
            }
            ft.hide(discoveryFragment);

            if (myListenFragment == null) {
                myListenFragment = new MyListenFragment();
                ft.add(R.id.layout_root, myListenFragment, "my_listen");
            }
            ft.hide(myListenFragment);

            switch (tabNum) {
                case 2:
                    ft.show(discoveryFragment);
                    discoverTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_find_focus), null, null);
                    myselfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mylisten), null, null);
                    break;
                case 1:
                    // The subTab taken from the Intent is passed before showing, so
                    // MyListenFragment receives the requested sub-tab.
                    myListenFragment.setSubTab(subTab);
                    ft.show(myListenFragment);
                    discoverTab.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ic_find), null, null);
                    myselfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mylisten_focus), null, null);
                    break;
                // Reached for any other number. Both fragments exist by this point, so this branch
                // only shows discovery and leaves the tab icons as they were.
                default:
                    if (discoveryFragment == null) {
                        discoveryFragment = new DiscoveryFragment();
                        ft.add(R.id.layout_root, discoveryFragment, "find");
                    } else {
                        ft.show(discoveryFragment);
                    }
                    break;
            }
            // commitAllowingStateLoss lets the switch go through even after the activity state was
            // saved. The cost is that the change is lost if that saved state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (MagiRain.interceptMethod(this, new Object[]{fragment},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onAttachFragment", "V",
                "Landroid/support/v4/app/Fragment;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onAttachFragment(fragment);
            // Fragments attached by the FragmentManager, such as ones restored with the activity,
            // fill the empty fields. changeTab then reuses them instead of adding a second
            // fragment of the same kind.
            if (discoveryFragment == null && fragment instanceof DiscoveryFragment) {
                discoveryFragment = (DiscoveryFragment) fragment;
            } else if (myListenFragment == null && fragment instanceof MyListenFragment) {
                myListenFragment = (MyListenFragment) fragment;
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onNewIntent", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onNewIntent(intent);
            // setIntent must come before inject and handlePushIntent, because both read
            // getIntent(). Without it they would still see the original launch Intent.
            setIntent(intent);
            if(discoveryFragment!=null) {
                discoveryFragment.handleIntent(intent);
            }
            // Re-injection overwrites tab, subTab, from and wapData with the new Intent's extras,
            // setting each to null where its extra is absent.
            ARouter.getInstance().inject(this);
            // A tab of "discovery" selects tab 2 and "userCenter" selects tab 1; any other value
            // keeps the current tab.
            if (!TextUtils.isEmpty(tab)) {
                switch (tab) {
                    case "discovery":
                        changeTab(2);
                        break;
                    case "userCenter":
                        changeTab(1);
                        break;
                    default:
                        break;
                }
            }
            handlePushIntent();
            // 来源为gift时不处理wap_data
            if (!"gift".equals(from)) {
                wapData = "";
                wapData = getIntent().getStringExtra("wap_data");

                if (!TextUtils.isEmpty(wapData)) {
                    wapData += "&join_entry=1";
                    // Intent wap data goes straight to the presenter, with false for the three
                    // update flags that loadDialog would otherwise fill. For example, "id=5" is
                    // sent as "id=5&join_entry=1".
                    dialogPresenter.getWelcomeInfo(false, false, false, wapData);
                }
            }
        }



    }

    @Override
    public void onBackPressed() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onBackPressed", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Back never closes the activity directly. The positive choice finishes it, which
            // leads to onDestroy and the process exit; the negative choice moves the whole task to
            // the background.
            DialogBuilder.with(this).
                    setMessage(getString(R.string.str_main_exit_tip)).
                    setNegativeText(getString(R.string.str_main_exit_min)).
                    setPositiveText(getString(R.string.str_main_exit_app)).
                    setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/aiting/main/presentation/view/activity/MainActivity$5", "onPositiveClick", "V",
                                    "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "com/baidu/aiting/main/presentation/view/activity/MainActivity$5", "onNegativeClick", "V",
                                    "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                moveTaskToBack(true);
                            }
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onDestroy();

            // Undoes the registration made in initViews, so the dispatcher no longer delivers
            // events to this destroyed activity.
            EventDispatcher.getInstance().unregistEvent(1,this);
            RedManager.getInstance().release();
            // Destroying this activity ends the whole app process through exitApp.
            exitApp();
        }
    }

    @Override
    public Activity getActivity() {
        return MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "getActivity",
                "Landroid/app/Activity;", "") ? (Activity) MagiRain.doReturnElseIfBody() : this;
    }

    /**
     * 退出应用
     *
     */
    private void exitApp() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "exitApp", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                // Asks PlaybackService to quit through its action. Any exception is caught so the
                // teardown below still runs.
                Intent service = new Intent(this, PlaybackService.class);
                service.setAction("com.baidu.soundroad.ACTION_QUIT");
                startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LcUpdateManager.getInstance().cancelAutoCheckUpdate();
            // This relies on initViews having created dialogPresenter.
            dialogPresenter.onDestroy();
            BusinessHub.getInstance().getAccountManager().onDestory(this);
            BusinessHub.getInstance().getDownloadManager().onDestory();

            TtsManager.getInstance().shutdown();
            PlayManager.getInstance().release();
            AppManager.getInstance().release();
            // 延迟50ms后结束进程
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "com/baidu/aiting/main/presentation/view/activity/MainActivity$6", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Kills the app's own process, after all the managers above have been
                        // released.
                        Process.killProcess(Process.myPid());
                    }
                }
            },50);
        }
    }

    @Override
    public void showWelcome(WelcomeEntity entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity},
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "getWelcomeInfoSuccess", "V",
                "Lcom/baidu/aiting/main/data/model/WelcomeEntity;")) {
            MagiRain.doElseIfBody();
        } else {
            //开始加载dialog
            DialogEnum dialog = DialogEnum.switchType(entity.data.type);
            // The welcome entity's type picks the dialog. Force update opens the /update/force
            // route, a normal update shows lcUpdate, and every other type is shown by DialogEnum
            // with the pending wap data.
            if (dialog == DialogEnum.FORCE_UPDATE) {
                ARouter.getInstance().build("/update/force").navigation(this);
            } else if (dialog == DialogEnum.UPDATE) {
                lcUpdate();
            } else {
                dialog.showDialog(this,entity,wapData,dialogPending);
            }
            // Both values are reset after any dialog choice, so a later welcome response, such as
            // one triggered from onNewIntent, does not reuse this wap data.
            dialogPending = false;
            wapData = "";
        }
    }

    /** The normal update found at start, offered as Settings' 版本更新 offers it. */
    private void lcUpdate() {
        // The welcome response can arrive after the activity has begun finishing; in that case no
        // dialog is shown.
        if (isFinishing()) {
            return;
        }
        DialogBuilder.create(this)
                .setLayout(R.layout.update_dialog)
                .setText(R.id.changelog, BusinessHub.getInstance().getUpdateManager().getLcUpdateDescription())
                .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked before the permission. Without storage
                        // permission, checkSavePermission shows its prompt and returns false, so
                        // the user must tap again after granting it.
                        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().context)) {
                            ToastUtils.showToast("网络不可用");
                            return;
                        }
                        if (checkSavePermission()) {
                            ToastUtils.showToast("升级包下载中...");
                            BusinessHub.getInstance().getUpdateManager().lcUpdate();
                        }
                    }
                })
                .setOnClickListener(R.id.tv_common_dialog_negative, (View.OnClickListener) null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    private void handlePushIntent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "handlePushIntent", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Called from initViews and onNewIntent. An absent or empty push_extra does nothing.
            String data = getIntent().getStringExtra("push_extra");
            if(!TextUtils.isEmpty(data)) {
                PushManager.getInstance().handlePushExtra(data);
            }
        }

    }

    public void loadDialog() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "loadDialog", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Combines the force-update state, the normal update result stored in lcUpdate,
            // whether a newer version exists, and wapData as settled by the barrier action.
            dialogPresenter.getWelcomeInfo(ForceUpdateManager.getInstance().isForceUpdate(), lcUpdate,UpdateCheckManager.getInstance().hasNewVersion(),wapData);
        }
    }

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows the
     * permission dialog and returns false at once, without waiting for the user's answer.
     */
    public boolean checkSavePermission() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "com/baidu/aiting/main/presentation/view/activity/MainActivity", "checkSavePermission", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        } else if(!checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showPermissionDialog(getString(R.string.main_update_permission_tip),
                    new String[]{getString(R.string.main_save_permission)});
            return false;
        } else {
            return true;
        }
    }
}

/*
 * A settings screen that binds rows and toggles to values kept in PreferenceUtils, opens other
 * screens through ARouter or service entry points, and records action strings through
 * getCtj().addAct. initViews looks up every view, attaches listeners, then fills the toggles from
 * stored keys. refreshView sets the login-dependent rows and two toggles, and runs again on
 * onResume and after the login and logout callbacks. Each toggle change writes back the same key
 * it was read from. The update row asks the update manager for an XPage update first, then falls
 * back to the asynchronous checkLcUpdate callback before it shows an update dialog.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import calranex.business.usercenter.R;
import calranex.business.usercenter.mylisten.presentation.view.controller.PlayerController;
import calranex.business.usercenter.setting.presentation.view.fragment.LogoutFragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import business.interfaces.BusinessHub;
import business.interfaces.IUpdateManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.download.database.DownloadDatabase;
import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.CacheUtils;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.DialogBuilder;

/**
 * 设置页面
 */

@Route(path = "/userCenter/setting")
public class SettingActivity extends BaseFragmentActivity implements LogoutFragment.LogoutListener,View.OnClickListener, CompoundButton.OnCheckedChangeListener, IPassport.LoginListener {
    private CustomHeaderView headerView;    // 标题栏
    private View accountManagerLayout;      // 账号管理
    private View interestLayout;            // 我的兴趣
    private View walletLayout;              // 我的钱包
    private View ordersLayout;              // 我的订单
    private View flowRemindLayout;          // 流量提醒
    private View flowDownloadLayout;        // 流量下载
    private View clearCacheLayout;          // 清理缓存
    private View linkBluetoothLayout;       // 蓝牙联结
    private View notLockLayout;             // 播放时不锁屏
    private View feedbackLayout;            // 帮助与反馈
    private View downloadLayout;            // 离线下载
    private View aboutLayout;               // 关于我们
    private View logoutView;                // 退出登录
    private View loginView;                 // 登录
    private View versionUpdateLayout;       // 版本更新
    private TextView versionView;           // 当前版本
    private TextView cacheView;             // 当前缓存
    private TextView versionUpdateView;     // 版本更新

    // 开关
    private ToggleButton flowRemindToggle;
    /**
     * Like flowRemindToggle, each toggle mirrors one preference key read in initViews or
     * refreshView and written in onCheckedChanged, so a key string must match in both places.
     */
    private ToggleButton flowDownloadToggle;
    private ToggleButton linkBluetoothToggle;
    private ToggleButton notLockToggle;
    private ToggleButton openLockPageToggle; // 打开锁屏页
    private ToggleButton openPushToggle; // 开启推送

    /**
     * Created lazily on the first logout tap and reused afterwards, with this activity as its
     * LogoutListener.
     */
    private LogoutFragment logoutFragment;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);

        headerView = (CustomHeaderView) this.findViewById(R.id.custom_header_view);
        headerView.titleView.setText(this.getString(R.string.setting_setting));

        interestLayout = findViewById(R.id.ll_my_interest);
        accountManagerLayout = findViewById(R.id.ll_account_manager);
        walletLayout = findViewById(R.id.ll_my_wallet);
        ordersLayout = findViewById(R.id.ll_my_orders);
        flowRemindLayout = findViewById(R.id.fl_flow_remind);
        flowDownloadLayout = findViewById(R.id.fl_flow_download);
        clearCacheLayout = findViewById(R.id.fl_clear_cache);
        versionUpdateLayout = findViewById(R.id.fl_version_update);
        linkBluetoothLayout = findViewById(R.id.fl_link_bluetooth);
        notLockLayout = findViewById(R.id.fl_not_lock);
        feedbackLayout = findViewById(R.id.fl_feedback);
        downloadLayout = findViewById(R.id.fl_download);
        aboutLayout = findViewById(R.id.fl_about);
        logoutView = findViewById(R.id.tv_logout);
        loginView = findViewById(R.id.tv_login);
        cacheView = (TextView) findViewById(R.id.tv_cache);
        // Any exception while measuring the cache is only printed, and tv_cache keeps whatever
        // text the layout gives it.
        try {
            String cacheSize = CacheUtils.getCacheSize(this);
            cacheView.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        flowRemindToggle = (ToggleButton) this.findViewById(R.id.tb_flow_remind);
        flowDownloadToggle = (ToggleButton) this.findViewById(R.id.tb_flow_download);
        linkBluetoothToggle = (ToggleButton) this.findViewById(R.id.tb_link_bluetooth);
        notLockToggle = (ToggleButton) this.findViewById(R.id.tb_not_lock);
        openLockPageToggle = (ToggleButton) this.findViewById(R.id.tb_open_lock_page);
        openPushToggle = (ToggleButton) this.findViewById(R.id.tb_open_push);

        versionView = (TextView) this.findViewById(R.id.tv_version);
        versionUpdateView = (TextView) this.findViewById(R.id.tv_version_update);

        // The version name is formatted into the setting_simple_version string resource, so that
        // resource must accept one argument.
        String versionName = DensityUtil.getVersionName(this);
        versionView.setText(this.getString(R.string.setting_simple_version, versionName));

        // Listeners are attached before the toggles are filled. Any setChecked below or in
        // refreshView that changes a toggle's state therefore runs onCheckedChanged, which writes
        // the same value back and records the matching click action.
        initListener();
        refreshView();
        setNewVersionTip();

        String mAct = "";
        // An absent flow_remind key counts as on, the same default refreshView uses, so the
        // recorded view action matches the toggle state shown.
        boolean isRemindOpen = PreferenceUtils.getInstance().getBoolean("flow_remind", true);
        if(isRemindOpen){
            mAct = "usercenter_setting_record_flowremind_open_view";
        } else {
            mAct = "usercenter_setting_record_flowremind_close_view";
        }
        ServiceTransfer.getInstance().getCtj().addAct(mAct);

        // playing_no_lock also defaults to true; its view action is recorded before notLockToggle
        // is set.
        boolean not_lock = PreferenceUtils.getInstance().getBoolean("playing_no_lock", true);
        if(not_lock){
            mAct = "usercenter_setting_record_unlock_open_view";
        } else {
            mAct = "usercenter_setting_record_unlock_close_view";
        }
        ServiceTransfer.getInstance().getCtj().addAct(mAct);

        notLockToggle.setChecked(not_lock);

        // The default is the toggle's current state from the layout. With no stored key,
        // setChecked receives the state the toggle already has, so no change event fires and
        // nothing is written.
        boolean link_ble = PreferenceUtils.getInstance().getBoolean("auto_play_link_ble", linkBluetoothToggle.isChecked());
        linkBluetoothToggle.setChecked(link_ble);

        boolean open_lock_page = PreferenceUtils.getInstance().getBoolean("playing_open_lock_page", true);
        openLockPageToggle.setChecked(open_lock_page);

        boolean open_push = PreferenceUtils.getInstance().getBoolean("open_push", true);
        openPushToggle.setChecked(open_push);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so login state and the two flow toggles follow
        // changes made elsewhere; each call also records a download-tip view action again.
        refreshView();
    }

    /**
     * The login row is shown only when logged out, and the account and logout rows only when
     * logged in. flow_remind defaults to true and flow_download to false when the keys are absent.
     */
    private void refreshView() {
        if (PassportManager.getInstance().isLogin()) {
            loginView.setVisibility(View.GONE);
            accountManagerLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.VISIBLE);
            accountManagerLayout.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
        }
        boolean flowRemind = PreferenceUtils.getInstance().getBoolean("flow_remind", true);
        flowRemindToggle.setChecked(flowRemind);

        boolean flowDownload = PreferenceUtils.getInstance().getBoolean("flow_download", false);
        String ctjLog;
        if(flowDownload){
            ctjLog = "usercenter_setting_download_tip_open_view";
        }else{
            ctjLog = "usercenter_setting_download_tip_close_view";
        }
        ServiceTransfer.getInstance().getCtj().addAct(ctjLog);
        flowDownloadToggle.setChecked(flowDownload);
    }

    /**
     * All rows share this activity as click listener and all toggles share it as change listener;
     * onClick and onCheckedChanged tell them apart by view id.
     */
    private void initListener() {
        accountManagerLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        flowRemindLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        linkBluetoothLayout.setOnClickListener(this);
        notLockLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

        logoutView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);

        headerView.backView.setOnClickListener(this);

        flowRemindToggle.setOnCheckedChangeListener(this);
        flowDownloadToggle.setOnCheckedChangeListener(this);
        linkBluetoothToggle.setOnCheckedChangeListener(this);
        notLockToggle.setOnCheckedChangeListener(this);
        openLockPageToggle.setOnCheckedChangeListener(this);
        openPushToggle.setOnCheckedChangeListener(this);

        interestLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back view belongs to the header widget, so it is matched by reference; every other
        // row is matched by its layout id.
        if (v == headerView.backView) {
            SettingActivity.this.finish();
        } else if (v.getId() == R.id.ll_account_manager) {
            PassportManager.getInstance().openAccountManager();
        } else if (v.getId() == R.id.ll_my_wallet) {
            ServiceTransfer.getInstance().getPay().openWallet(this);
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_wallet_click");
        } else if (v.getId() == R.id.ll_my_orders) {
            // Opening the order list needs a logged-in user; otherwise only the login flow starts,
            // and the user must tap again after logging in.
            if (PassportManager.getInstance().isLogin()) {
                ARouter.getInstance().build("/orderList/page")
                        .navigation();
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_my_orders_click");
            } else {
                PassportManager.getInstance().login(this);
            }
        } else if (v.getId() == R.id.fl_clear_cache) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_clear_cache_click");
            ToastUtils.showToast(getString(R.string.setting_cache_clear_success));
            // The toast and the "0k" label are set before CacheUtils.clearCache runs, because
            // clearing is handed to ThreadUtils.runOnMainThread instead of running inline.
            cacheView.setText("0k");
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CacheUtils.clearCache(SettingActivity.this);
                }
            });
        } else if (v.getId() == R.id.fl_feedback) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_feedback_click");
            ServiceTransfer.getInstance().getUfo().gotoHotQuestion(this, 32999, 0);
        } else if (v.getId() == R.id.fl_download) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_download_click");
            ARouter.getInstance().build("/download/album_list")
                    .navigation();
        } else if (v.getId() == R.id.fl_about) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_about_click");
            ARouter.getInstance().build("/userCenter/about")
                    .navigation();
        } else if (v.getId() == R.id.tv_logout) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_unlogin_click");
            // This tap only opens the confirmation fragment; the actual logout happens in onLogout
            // when the user confirms.
            showLogoutPopWindow();
        } else if (v.getId() == R.id.tv_login) {
            ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_login_click");
            PassportManager.getInstance().login(this);
        } else if (v.getId() == R.id.ll_my_interest) {
            // is_from_splash is passed as false, so the interest page is opened in its non-splash
            // mode.
            ARouter.getInstance().build("/interest/page")
                    .withBoolean("is_from_splash",false).navigation();
        }else if (v.getId() == R.id.fl_version_update){
            versionUpdate();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning flow reminders on resets the stored flow_remind_dialog_state to 0 before the
        // flag itself is saved; turning them off leaves that int untouched.
        if (buttonView.getId() == R.id.tb_flow_remind) {
            if (isChecked) {
                PreferenceUtils.getInstance().putInt("flow_remind_dialog_state", 0);
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_open_flowremind_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_close_flowremind_click");
            }
            PreferenceUtils.getInstance().putBoolean("flow_remind", isChecked);
        } else if (buttonView.getId() == R.id.tb_flow_download) {
            String ctjLog;
            if(isChecked){
                // Only turning this toggle off touches the static
                // DownloadDatabase.downloadTipEnabled flag. Turning it on leaves that flag as it
                // is and only stores the preference.
                ctjLog = "usercenter_setting_download_tip_close_view";
            }else{
                ctjLog = "usercenter_setting_download_tip_close_click";
                DownloadDatabase.downloadTipEnabled = false;
            }
            ServiceTransfer.getInstance().getCtj().addAct(ctjLog);
            PreferenceUtils.getInstance().putBoolean("flow_download", isChecked);
        } else if (buttonView.getId() == R.id.tb_link_bluetooth) {
            PreferenceUtils.getInstance().putBoolean("auto_play_link_ble", isChecked);
        } else if (buttonView.getId() == R.id.tb_not_lock) {
            if (isChecked) {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_open_unlock_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("usercenter_setting_close_unlock_click");
            }
            PreferenceUtils.getInstance().putBoolean("playing_no_lock", isChecked);
        }  else if (buttonView.getId() == R.id.tb_open_lock_page) {
            PreferenceUtils.getInstance().putBoolean("playing_open_lock_page", isChecked);
        } else if (buttonView.getId() == R.id.tb_open_push) {
            // The preference is saved before push is restarted or stopped, so any read made during
            // those calls already sees the new value.
            PreferenceUtils.getInstance().putBoolean("open_push", isChecked);
            if(isChecked){ //开启push
                BusinessHub.getInstance().getPushManager().restartPush();
            } else {
                BusinessHub.getInstance().getPushManager().stopPush();
            }
        }
    }


    /**
     * The XPage check is synchronous and takes priority. Only when it reports no update is
     * checkLcUpdate asked, and its callback then sets or clears the label. The null check keeps
     * this a no-op if tv_version_update is absent from the layout.
     */
    private void setNewVersionTip() {
        if (versionUpdateView != null) {
            if (BusinessHub.getInstance().getUpdateManager().isNeedXPageUpdate()) {
                versionUpdateView.setText(getString(R.string.setting_new_version));
            } else {
                BusinessHub.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.LcUpdateListener() {
                    @Override
                    public void lcUpdateCallBack(boolean needLcUpdate) {
                        if (needLcUpdate) {
                            versionUpdateView.setText(getString(R.string.setting_new_version));
                        } else {
                            versionUpdateView.setText("");
                        }
                    }
                });
            }
        }
    }

    /**
     * Uses the same order as setNewVersionTip: an XPage update wins, otherwise the Lc check
     * decides. When neither is needed, a toast says the app is already up to date.
     */
    private void versionUpdate() {
        if (BusinessHub.getInstance().getUpdateManager().isNeedXPageUpdate()) {
            xPageUpdate();
        } else {
            BusinessHub.getInstance().getUpdateManager().checkLcUpdate(new IUpdateManager.LcUpdateListener() {
                @Override
                public void lcUpdateCallBack(boolean needLcUpdate) {
                    if (needLcUpdate) {
                        lcUpdate();
                    } else {
                        ToastUtils.showToast(getString(R.string.setting_update_new_version));
                    }
                }
            });
        }
    }

    /**
     * The activity may be finishing by the time this runs, and a dialog is not built on a
     * finishing activity; lcUpdate uses the same guard, since it is reached from the asynchronous
     * callback.
     */
    private void xPageUpdate() {
        if (isFinishing()) {
            return;
        }

        // The dialog shows the XPage changelog. Its positive button starts the download only when
        // the network is available and checkSavePermission passes; its negative button gets a null
        // listener.
        DialogBuilder.create(SettingActivity.this)
                .setLayout(R.layout.update_dialog)
                .setText(R.id.changelog, BusinessHub.getInstance().getUpdateManager().getXPageUpdateDescription())
                .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().context)) {
                            ToastUtils.showToast("网络不可用");
                            return;
                        }
                        // When storage permission is missing, checkSavePermission shows its own
                        // dialog and returns false. Nothing is downloaded, and the user has to tap
                        // the button again after granting.
                        if (checkSavePermission()) {
                            ToastUtils.showToast("升级包下载中...");
                            BusinessHub.getInstance().getUpdateManager().xPageUpdate();
                        }
                    }
                })
                .setOnClickListener(R.id.tv_common_dialog_negative, (View.OnClickListener) null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    private void lcUpdate() {
        if (isFinishing()) {
            return;
        }
        // This dialog matches xPageUpdate but shows the Lc changelog and starts lcUpdate on the
        // update manager.
        DialogBuilder.create(SettingActivity.this)
                .setLayout(R.layout.update_dialog)
                .setText(R.id.changelog, BusinessHub.getInstance().getUpdateManager().getLcUpdateDescription())
                .setOnClickListener(R.id.tv_common_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    private void showLogoutPopWindow() {
        if (logoutFragment == null) {
            logoutFragment = new LogoutFragment();
            logoutFragment.setLogoutListener(this);
        }
        // The same fragment instance is shown on each tap under the tag "logoutFragment".
        logoutFragment.show(getSupportFragmentManager(), "logoutFragment");

        // Playback state is set to not playing as soon as the confirmation appears, before the
        // user has chosen to log out.
        PlayerController.getInstance().setPlaying(false);
    }

    @Override
    public void onLogout() {
        // Logout happens first so that refreshView reads the logged-out state and switches to the
        // login row.
        PassportManager.getInstance().logout();
        refreshView();
    }

    @Override
    public void onSuccess() {
        refreshView();
    }

    @Override
    public void onFailure() {
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows the
     * permission explanation dialog and returns false, so callers treat false as "stop now" rather
     * than wait for the grant.
     */
    public boolean checkSavePermission() {
        boolean permission = true;
        if (!checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showPermissionDialog(getString(R.string.setting_permission_tip),
                    new String[]{getString(R.string.setting_save_permission)});
            permission = false;
        }
        return permission;
    }

}

/*
 * Runs a fixed creation order for FragmentActivity subclasses: an optional slide layout, content
 * from getLayout, the status bar color, then initViews and handleIntent, and finally the shared
 * lifecycle handler. Font scale is pinned to the default by rewriting the Resources configuration.
 * checkPermissions records denials, showPermissionDialog requests them with code 1024, and a
 * permanently denied storage permission leads to a settings dialog. Touch events pass through
 * without reaching a shared dispatcher.
 */
package uniform.custom.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import uniform.custom.R;
import uniform.custom.utils.SettingUtils;
import uniform.custom.utils.StatusBarUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.custom.widget.SlideLayout;
import uniform.interfaces.InterfaceManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Also set back to true by the storage settings dialog's confirm button.
     */
    public boolean permissionTipEnabled = true; //是否允许弹出权限提示，弹出后置为false，点击确认后恢复
    /**
     * Set in onResume and cleared by onDestroy or finish, not by onPause.
     */
    protected boolean resumed;
    /**
     * Holds only the denials from the latest checkPermissions call, and is read when the request
     * dialog is confirmed.
     */
    protected ArrayList<String> deniedPermissions = new ArrayList<>();

    /**
     * An Integer is used as a layout id and a View is used directly; anything else leaves the
     * content unset.
     */
    protected abstract Object getLayout();

    protected void handleIntent(Intent intent) {

    }

    /**
     * Called once content and status bar are ready, so findViewById works, and before
     * handleIntent.
     */
    protected void initViews(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSlideEnabled()) {
            SlideLayout layout = new SlideLayout(this);
            layout.attach();
        }
        Object layout = getLayout();

        if (layout instanceof Integer) {
            int id = (int) layout;
            setContentView(id);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        applyStatusBar();
        initViews(getIntent());
        handleIntent(getIntent());
        // Reported last, after every subclass hook in onCreate has run.
        InterfaceManager.getInstance().getActivityLifecycle().onCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InterfaceManager.getInstance().getActivityLifecycle().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        InterfaceManager.getInstance().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InterfaceManager.getInstance().getActivityLifecycle().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first, so fragments hosted here receive the result before the shared handler.
        super.onActivityResult(requestCode, resultCode, data);
        InterfaceManager.getInstance().getActivityLifecycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        InterfaceManager.getInstance().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Marks the activity as not resumed immediately, before the later lifecycle callbacks
        // arrive.
        resumed = false;
        super.finish();
    }

    protected void applyStatusBar() {
        // White unless getStatusBarColor is overridden; returning false from isStatusBarEnabled
        // skips coloring.
        if (isStatusBarEnabled()) {
            StatusBarUtils.setColor(this, getStatusBarColor());
        }
    }

    protected int getStatusBarColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // 是否可滑动删除。
    protected boolean isSlideEnabled() {
        return false;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 重写以下两个方法，固定字体大小，不随系统设置变化
     */
    @Override
    public void onConfigurationChanged(Configuration options) {
        // A non-default fontScale makes getResources reset the configuration before super sees the
        // change.
        if (options.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(options);
    }
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Example: a font scale of 1.5 causes the entire configuration to be replaced by
        // setToDefaults values, so text stays at scale 1.0 whatever the system setting.
        if (configuration.fontScale != 1.0f) {  // non-default
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used when the permission dialog is confirmed.
        if (requestCode == 1024) {
            for (int i = 0, len = grantResults.length; i < len; i++) {
                // Because of the short-circuit, the rationale check runs only for denied storage
                // entries; a false answer there means the system prompt will not appear again.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && permissions.length > i &&
                        permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    showStoragePermissionDialog();
                }
            }
        }
    }

    /**
     * 检查没有通过授权的权限。
     * @param permissions 权限组
     */
    protected boolean checkPermissions(final String... permissions) {
        // Null or empty input returns true without touching deniedPermissions.
        if (permissions == null || permissions.length <= 0) {
            return true;
        }
        boolean ifAllPass = true;
        int len = permissions.length;
        // Example: checking CAMERA and WRITE_EXTERNAL_STORAGE with only CAMERA granted returns
        // false, and only the storage permission is left in deniedPermissions.
        deniedPermissions.clear();
        for (int i = 0; i < len; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
                ifAllPass = false;
            }
        }
        return ifAllPass;
    }

    /**
     * 显示权限检查提示
     * @param msg       提示信息
     * @param strHights  提示信息中待突出显示的文案
     */
    protected void showPermissionDialog(@Nullable String msg , @Nullable String... strHights) {
        // Returns early when nothing is denied or a previous dialog is still waiting for confirm.
        if (deniedPermissions.isEmpty() || !permissionTipEnabled) {
            return;
        }
        // The dialog is neither cancelable nor dismissable by an outside touch, and this flag is
        // restored only on confirm.
        permissionTipEnabled = false;
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.custom_dialog_permission_tip);
        }
        if (strHights == null || strHights.length == 0) {
            strHights = new String[]{getString(R.string.custom_dialog_save_permission)};
        }
        SpannableString spCotent = new SpannableString(msg);
        for (String str : strHights) {
            if (!TextUtils.isEmpty(str)) {
                // Only the first match is colored; for example, "save" in "Allow storage to save
                // files" covers indices 17 to 21, end exclusive, and strings not found are
                // skipped.
                int startIndex = msg.indexOf(str);
                if(startIndex >= 0) {
                    int endIndex = startIndex + str.length();
                    spCotent.setSpan(new ForegroundColorSpan(Color.parseColor("#2cbb72")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        DialogBuilder.buildLayoutDialog(this).setLayout(R.layout.dialog_confirm_permission).setText(R.id.tv_confirm_desc, spCotent).setCancelable(false).setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permissions denied at tap time are requested with code 1024, and
                        // tips are enabled again.
                        String[] requestSets = new String[deniedPermissions.size()];
                        ActivityCompat.requestPermissions(BaseFragmentActivity.this, deniedPermissions.toArray(requestSets), 1024);
                        permissionTipEnabled = true;
                    }
                }).show();
    }

    /**
     * 显示 没有SD卡权限时弹窗
     */
    protected void showStoragePermissionDialog() {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        DialogBuilder.buildConfirmDialog(this).setMessage(getString(R.string.custom_dialog_require_sd_permission))
                .setCancelText(getString(R.string.custom_dialog_no_setting))
                .setConfirmText(getString(R.string.custom_dialog_go_to_setting))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Tips are restored before the settings screen opens, so a later
                        // showPermissionDialog can appear again; the cancel handler runs no code.
                        permissionTipEnabled = true;
                        SettingUtils.openSetting(BaseFragmentActivity.this);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }
}

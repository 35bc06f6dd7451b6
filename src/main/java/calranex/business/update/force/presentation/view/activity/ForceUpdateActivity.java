/*
 * Runs a forced update: it reads the update entity held by ForceUpdateManager and shows a
 * changelog dialog whose confirm button checks storage write permission, then starts the download
 * through the manager with this activity as its DownloadCallback. Progress, success and failure
 * callbacks move the user between a progress dialog, an install prompt and a retry prompt. A
 * failed download, missing network or a declined settings prompt each lead back to the changelog
 * dialog. Key presses are swallowed, and every method first asks MagiRain.interceptMethod whether
 * to skip its own body.
 */
package calranex.business.update.force.presentation.view.activity;

import calranex.business.update.R;
import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.manager.ForceUpdateManager;
import calranex.business.update.force.presentation.view.callback.DownloadCallback;
import calranex.business.update.util.UpdateUtils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import java.io.File;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.FileUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomLayoutDialog;
import uniform.custom.widget.DialogBuilder;

/**
 * Registered with ARouter under this path; initViews injects routed fields before the entity is
 * read.
 */
@Route(path = "/update/force")
public class ForceUpdateActivity extends BaseActivity implements DownloadCallback {

    /**
     * Created lazily by downloadApk. It is set back to null after a failure, in onActivityResult
     * and in onDestroy, so the next download builds a fresh one; onSuccess only dismisses it.
     */
    private CustomLayoutDialog progressDialog;
    /**
     * Built on the first showUpdateInfo call and reused for every later call; neither Back nor an
     * outside touch closes it.
     */
    private CustomLayoutDialog updateDialog;
    /**
     * Looked up from the progress dialog just before each download starts and written by
     * onProgress; null until the first download.
     */
    private TextView progressText;
    /**
     * Last percentage text, kept only as the value written to progressText.
     */
    private String progressPercent;

    @Override
    protected Object getLayout() {
        // When MagiRain.interceptMethod returns true, the body is skipped and MagiRain's value is
        // returned; otherwise null is returned and everything shown comes from dialogs.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return null;
    }

    @Override
    protected void initViews(Intent intent) {
        // Same interception guard as in every method here: a true result hands the call to
        // MagiRain and the body below is skipped.
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        // ARouter fills the routed fields on this activity before the update entity is read.
        ARouter.getInstance().inject(this);
        // Without an entity there is nothing to show, so the activity closes at once.
        if (ForceUpdateManager.getInstance().getUpdateEntity() != null) {
            showUpdateInfo(ForceUpdateManager.getInstance().getUpdateEntity());
        } else {
            finish();
        }
    }

    /**
     * Does nothing for null. The dialog is built on the first call only, so a later call with
     * another entity still shows the first changelog text.
     */
    private void showUpdateInfo(ForceUpdateEntity updateInfo) {
        if (MagiRain.interceptMethod(this, new Object[]{updateInfo},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "showUpdateInfo", "V",
                "Laiting/business/update/force/data/model/ForceUpdateEntity;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (updateInfo != null) {
            if (updateDialog == null) {
                updateDialog = DialogBuilder.createCustomDialog(this)
                        .withLayout(R.layout.client_update_dialog)
                        .withText(R.id.changelog, updateInfo.verDesc)
                        .withCancelable(false)
                        .withCanceledOnTouchOutside(false);
                // The confirm listener is bound in the show callback, so it is set again each time
                // the dialog is shown.
                updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        if (MagiRain.interceptMethod(this, new Object[]{dialogInterface},
                                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$1",
                                "onShow", "V", "Landroid/content/DialogInterface;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        updateDialog.findView(R.id.ensure_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MagiRain.interceptMethod(this, new Object[]{v},
                                        "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$1$1",
                                        "onClick", "V", "Landroid/view/View;")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Writing to external storage is required before downloading.
                                // Without it, a permission dialog is shown with a tip and the name
                                // of the needed permission, and no download starts.
                                if (!checkPermissions(new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                })) {
                                    String hint = getString(R.string.update_permission_tip);
                                    String requirePermission = getString(R.string.update_save_permission);
                                    showPermissionDialog(hint, new String[]{requirePermission});
                                } else {
                                    downloadApk();
                                }
                            }
                        });
                    }
                });
            }
            // Skips the call when the dialog is already visible or the activity is finishing, so
            // no dialog is shown on a closing window.
            if (!updateDialog.isShowing() && !isFinishing()) {
                updateDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, permissions, grantResults},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity",
                "onRequestPermissionsResult", "V", "I[Ljava/lang/String;[I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only request code 1024 is handled; any other code is ignored.
        if (requestCode == 1024) {
            // The current grant state decides the branch; grantResults is read only once the
            // permission is found missing.
            if (!FileUtils.isStoragePermissionGranted(this)) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, a false rationale flag from the platform means the request
                    // prompt will not be shown again, so the user is offered the app's settings
                    // page instead. When the flag is true, this method does nothing further.
                    boolean isManually = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (isManually) {
                        DialogBuilder.createConfirmDialog(this).withContent(getString(R.string.require_sd_permission))
                                .withNegativeText(getString(R.string.no_setting))
                                .withPositiveText(getString(R.string.go_to_setting))
                                .withCancelable(false)
                                .withCanceledOnTouchOutside(false)
                                .withDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        if (MagiRain.interceptMethod(this, new Object[0],
                                                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$2",
                                                "onPositiveClick", "V", "")) {
                                            MagiRain.doElseIfBody();
                                            return;
                                        }
                                        // Only opens settings; nothing here shows the changelog
                                        // dialog again.
                                        getAppDetailSettingIntent();
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        if (MagiRain.interceptMethod(this, new Object[0],
                                                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$2",
                                                "onNegativeClick", "V", "")) {
                                            MagiRain.doElseIfBody();
                                            return;
                                        }
                                        // Declining leads back to the changelog dialog so the user
                                        // can try again.
                                        showUpdateInfo(ForceUpdateManager.getInstance().getUpdateEntity());
                                    }
                                }).show();
                    }
                }
            } else {
                // Permission is already held, so the download starts without prompting.
                downloadApk();
            }
        }
    }

    /**
     * Starts the download with this activity as both context and callback. Without a network, it
     * shows a toast and returns to the changelog dialog. While the progress dialog is visible, a
     * second call starts nothing.
     */
    private void downloadApk() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "downloadApk", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast("网络不可用，请检查网络");
            showUpdateInfo(ForceUpdateManager.getInstance().getUpdateEntity());
        } else {
            if (progressDialog == null) {
                // Not cancelable, so Back and outside touches cannot hide the progress of the
                // download.
                progressDialog = DialogBuilder.createCustomDialog(this)
                        .withLayout(R.layout.progress_dialog)
                        .withCancelable(false)
                        .withCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                // Assigned before startDownload so that onProgress has a view to write to once
                // callbacks arrive.
                progressText = (TextView) progressDialog.findView(R.id.progress_text_view);
                ForceUpdateManager.getInstance().startDownload(this, this);
            }
        }

    }

    /**
     * Opens this app's page in system settings, addressed by a package URI built from
     * getPackageName; the new-task flag starts it in its own task.
     */
    private void getAppDetailSettingIntent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity",
                "getAppDetailSettingIntent", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is reported as handled and super is not called, so Back cannot close
        // this screen.
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(keyCode), event},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onKeyDown", "Z",
                "ILandroid/view/KeyEvent;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MagiRain.interceptMethod(this, new Object[]{requestCode, resultCode, data},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onActivityResult", "V",
                "IILandroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // For any activity result, whatever its request or result code, the progress dialog is
        // dropped and the changelog dialog comes back.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        showUpdateInfo(ForceUpdateManager.getInstance().getUpdateEntity());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String apkPath, File apkFile) {
        if (MagiRain.interceptMethod(this, new Object[]{apkPath, apkFile},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onSuccess", "V",
                "Ljava/lang/String;Ljava/io/File;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The progress dialog is dismissed but kept, so a later downloadApk reuses it.
        if (progressDialog != null && !isFinishing()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // The install starts at once; the dialog below lets the user start it again.
        UpdateUtils.installApk(this, apkFile);
        if (!isFinishing()) {
            // This dialog is not kept in a field, so onDestroy does not dismiss it.
            DialogBuilder.createCustomDialog(this)
                    .withLayout(R.layout.force_update_download_finish_dialog)
                    .withCancelable(false)
                    .withCanceledOnTouchOutside(false)
                    .withClickListener(R.id.tv_force_update_install, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v},
                                    "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$3",
                                    "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            // Uses the apkFile passed to onSuccess, so each tap installs the same
                            // file.
                            UpdateUtils.installApk(ForceUpdateActivity.this, apkFile);
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Open dialogs are dismissed before super.onDestroy so none of them outlives this
        // activity's window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(long finished, long total) {
        if (MagiRain.interceptMethod(this, new Object[]{finished, total},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onProgress", "V", "JJ")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Long arithmetic that truncates: finished 2999 of total 6000 gives 49%, not 50%. When
        // finished is 0, the else branch also yields 0%.
        if (finished > 0 && total > 0) {
            progressPercent = (finished * 100 / total) + "%";
        } else {
            progressPercent = (finished * 100 / 16720299) + "%"; // fixed fallback size when the total is unknown
        }
        // Written on every callback with no throttling.
        progressText.setText(progressPercent);
    }

    @Override
    public void onFailure(int retCode, String errMsg) {
        if (MagiRain.interceptMethod(this, new Object[]{retCode, errMsg},
                "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity", "onFailure", "V",
                "ILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clearing the field makes a retry through downloadApk build a new progress dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Retry prompt that cannot be cancelled. Confirming calls downloadApk again, which first
        // rechecks the network; declining returns to the changelog dialog.
        DialogBuilder.createConfirmDialog(this).withTitle("下载失败，是否重新下载").withDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$4",
                        "onPositiveClick", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                downloadApk();
            }

            @Override
            public void onNegativeClick() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/update/force/presentation/view/activity/ForceUpdateActivity$4",
                        "onNegativeClick", "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                showUpdateInfo(ForceUpdateManager.getInstance().getUpdateEntity());
            }
        }).withCancelable(false).withCanceledOnTouchOutside(false).show();
    }
}

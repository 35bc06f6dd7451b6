/*
 * Base for download screens. It owns a non-cancelable spinner dialog created in initData, shown
 * and hidden through helpers, and released on destroy. The deleting flag is shared with
 * subclasses.
 */
package calranex.business.download.album.presentation.view.activity;

import android.app.ProgressDialog;

import uniform.custom.activity.BaseActivity;

abstract public class DownBaseActivity extends BaseActivity {

    protected ProgressDialog progressDialog;

    protected boolean deleting = false;

    /**
     * Must run before showDialog or dismissDialog have any effect. Both do nothing while the
     * dialog is null.
     */
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so that later show or dismiss calls do nothing.
            progressDialog = null;
        }
        super.onDestroy();
    }

    protected void showDialog(String message) {
        // A dialog already showing keeps its current message.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    protected void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }
}

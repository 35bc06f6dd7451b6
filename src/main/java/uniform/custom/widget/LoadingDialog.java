/*
 * Wraps one title-less Dialog showing the loading layout, which a touch outside does not close;
 * callers show it, ask whether it is showing, and dismiss it.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import uniform.custom.R;

/**
 * A small "loading" dialog.
 */
public class LoadingDialog {

    private final Dialog mDialog;

    public LoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.uniform_dialog_loading);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        mDialog.show();
    }

    public boolean isDialogShowing() {
        return mDialog.isShowing();
    }

    public void dismissDialog() {
        // Guarded so that dismissing a dialog that is not shown does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}

/*
 * Bottom-anchored logout confirmation dialog with a cancel and a confirm button. Confirming
 * dismisses the dialog, starts a background pass that resets and empties the download database,
 * and immediately calls the registered LogoutListener; cancelling only dismisses. The caller must
 * set the listener before the user confirms, because without it neither the cleanup nor the logout
 * callback runs.
 */
package calranex.business.usercenter.setting.presentation.view.fragment;

import calranex.business.usercenter.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.database.model.DownloadRecord;

import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ThreadUtils;

public class LogoutFragment extends AttachDialogFragment implements View.OnClickListener {

    private static final String className = LogoutFragment.class.getName();

    private TextView cancelView;
    private TextView enterExitView;

    private LogoutListener logoutListener;

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, to take effect;
        // STYLE_NO_FRAME drops the default frame so the custom layout fills the window.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is sized here: full width, height wrapping the content, and a tap
        // outside the dialog dismisses it.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Title removal and bottom gravity are applied before the layout is inflated, since window
        // features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(wlp);

        View logoutView = inflater.inflate(R.layout.pop_logout, container);

        cancelView = (TextView) logoutView.findViewById(R.id.tv_cancel);
        enterExitView = (TextView) logoutView.findViewById(R.id.tv_enter_exit);

        cancelView.setOnClickListener(this);

        enterExitView.setOnClickListener(this);
        return logoutView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (enterExitView == v) {
            dismissAllowingStateLoss();
            if (logoutListener != null) {
                // 在后台清理下载记录
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The database is reset first, then every remaining record is removed as a
                        // task and deleted; onLogout below is called without waiting for this to
                        // finish.
                        DownloadDatabase.getInstance().resetForLogout();
                        List<DownloadRecord> records = DownloadDatabase.getInstance().getDownloadRecords();
                        if (records != null) {
                            for (DownloadRecord downloadRecord : records) {
                                DownloadDatabase.getInstance().removeTask(downloadRecord.getTrackId());
                                DownloadDatabase.getInstance().deleteRecord(downloadRecord.getRecordId(), 1);
                            }
                        }
                    }
                });
                logoutListener.onLogout();
            }
        } else if (cancelView == v) {
            dismissAllowingStateLoss();
        }
    }


    public interface LogoutListener {
        void onLogout();
    }

}

package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog built from a layout: texts and click listeners are set on the layout's views by id.
 * The setters return the concrete type, so calls can be chained.
 */
public abstract class CustomExtraDialog<T extends CustomExtraDialog<T>> {

    protected final Context mContext;
    protected final Dialog mDialog;
    private View mContentView;
    private boolean mBackCancelable = true;
    private boolean mOutsideCancelable = true;

    public CustomExtraDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key closes the dialog only while back-cancel is on, whatever the outside rule.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && !mBackCancelable;
            }
        });
        applyCancelable();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /**
     * Called each time before the dialog shows, after the layout is set; subclasses fill views.
     */
    protected void buildData() {
    }

    public View findViewById(int viewId) {
        return mContentView == null ? null : mContentView.findViewById(viewId);
    }

    public T setLayout(int layoutRes) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutRes, null);
        mDialog.setContentView(mContentView);
        return self();
    }

    public T setText(int viewId, CharSequence text) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    /**
     * A click on the view closes the dialog, then runs the listener; a null listener only closes.
     */
    public T setOnClickListener(int viewId, final View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        return self();
    }

    public T setGravity(int gravity) {
        mDialog.getWindow().setGravity(gravity);
        return self();
    }

    /**
     * Whether the back key closes the dialog.
     */
    public T setCancelable(boolean cancelable) {
        mBackCancelable = cancelable;
        applyCancelable();
        return self();
    }

    public T withCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public T setCanceledOnTouchOutside(boolean cancel) {
        mOutsideCancelable = cancel;
        applyCancelable();
        return self();
    }

    public T withCanceledOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    private void applyCancelable() {
        mDialog.setCancelable(mBackCancelable || mOutsideCancelable);
        mDialog.setCanceledOnTouchOutside(mOutsideCancelable);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mDialog.setOnShowListener(listener);
    }

    public void show() {
        buildData();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

/*
 * Builds on CustomExtraDialog's view-by-id access to give a two-button message dialog with
 * chainable setters, most under several alias names. setLayout wires the positive and negative ids
 * of whatever layout is inflated, so a replacement layout keeps button behaviour as long as it
 * uses those ids. The click handlers read mListener at click time, so the listener may be set
 * before or after the layout. Title and message views are hidden whenever their text is empty.
 */
package uniform.custom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Message dialog: a title, a message and two buttons (negative, positive). A button click closes
 * the dialog and then tells the listener. Another layout may be set instead (see setLayout).
 */
public class CustomBaseDialog extends CustomExtraDialog<CustomBaseDialog> {

    /**
     * Button clicks. Callers implement either pair: onPositiveClick/onNegativeClick, or
     * onConfirmClick/onCancelClick; the first pair falls back to the second.
     */
    public interface OnDialogClickListener {
        /**
         * By default a listener that overrides only onConfirmClick still gets positive clicks. One
         * that overrides onPositiveClick replaces that route, so this dialog never calls its
         * onConfirmClick.
         */
        default void onPositiveClick() {
            onConfirmClick();
        }

        default void onNegativeClick() {
            onCancelClick();
        }

        /**
         * Empty defaults make every method optional; a listener that overrides nothing ignores
         * clicks.
         */
        default void onConfirmClick() {
        }

        default void onCancelClick() {
        }
    }

    private OnDialogClickListener mListener;

    public CustomBaseDialog(Context context) {
        super(context);
        // Runs the override below during construction; mListener is still null then, which is
        // harmless because it is read only on click.
        setLayout(R.layout.uniform_dialog_common);
    }

    @Override
    public CustomBaseDialog setLayout(int layoutRes) {
        super.setLayout(layoutRes);
        // Views are looked up in the newly inflated layout; a layout without these ids simply gets
        // no button handling.
        View positive = findViewById(R.id.positive);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first and then calls back, so the listener runs with this dialog
                    // already closed.
                    dismiss();
                    if (mListener != null) {
                        mListener.onPositiveClick();
                    }
                }
            });
        }
        View negative = findViewById(R.id.negative);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onNegativeClick();
                    }
                }
            });
        }
        return this;
    }

    private CustomBaseDialog showText(int viewId, String text) {
        View view = findViewById(viewId);
        // A missing or non-text view is skipped, so setTitle on a layout without a title does
        // nothing.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Empty or null text hides the view, and a later non-empty text shows it again.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CustomBaseDialog setTitle(String title) {
        return showText(R.id.uniform_dialog_title, title);
    }

    public CustomBaseDialog setTitleText(String title) {
        return setTitle(title);
    }

    public CustomBaseDialog withTitle(String title) {
        return setTitle(title);
    }

    public CustomBaseDialog setMessage(String message) {
        return showText(R.id.uniform_dialog_message, message);
    }

    public CustomBaseDialog setContent(String message) {
        return setMessage(message);
    }

    public CustomBaseDialog setContentText(String message) {
        return setMessage(message);
    }

    public CustomBaseDialog withContent(String message) {
        return setMessage(message);
    }

    public CustomBaseDialog setNegativeText(String text) {
        // Goes through the base setText, which ignores a missing id; empty text is set as is and
        // not hidden.
        return setText(R.id.negative, text);
    }

    public CustomBaseDialog setCancelText(String text) {
        return setNegativeText(text);
    }

    public CustomBaseDialog withNegativeText(String text) {
        return setNegativeText(text);
    }

    public CustomBaseDialog setPositiveText(String text) {
        return setText(R.id.positive, text);
    }

    public CustomBaseDialog setConfirmText(String text) {
        return setPositiveText(text);
    }

    public CustomBaseDialog withPositiveText(String text) {
        return setPositiveText(text);
    }

    /**
     * Replaces any earlier listener; with null, the buttons only close the dialog.
     */
    public CustomBaseDialog setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public CustomBaseDialog setClickListener(OnDialogClickListener listener) {
        return setOnDialogClickListener(listener);
    }

    public CustomBaseDialog withDialogClickListener(OnDialogClickListener listener) {
        return setOnDialogClickListener(listener);
    }

    public CustomBaseDialog cancelable(boolean cancelable) {
        // These three aliases set the back-key rule in the base class; the three below set the
        // outside-touch rule.
        return setCancelable(cancelable);
    }

    public CustomBaseDialog setBackCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public CustomBaseDialog setCancelOnBack(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public CustomBaseDialog canceledOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CustomBaseDialog setTouchOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public CustomBaseDialog setCancelOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }
}

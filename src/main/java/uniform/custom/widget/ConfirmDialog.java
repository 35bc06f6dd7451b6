/*
 * Builds a Dialog without a title bar from the shared common dialog layout and exposes its
 * message, both button texts and one click listener. The listener receives the clicked view, so it
 * must tell the buttons apart by id. Clicks do not close the dialog unless the listener dismisses
 * it.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;
import android.view.View;

import uniform.custom.R;

/**
 * Message dialog with buttons R.id.negative and R.id.positive; one listener gets both clicks.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uniform_dialog_common);
    }

    public void setMessage(String message) {
        TextView view = (TextView) findViewById(R.id.uniform_dialog_message);
        view.setText(message);
        // Made visible even when the message is empty or null.
        view.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(String text) {
        ((TextView) findViewById(R.id.negative)).setText(text);
    }

    public void setPositiveText(String text) {
        ((TextView) findViewById(R.id.positive)).setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // Replaces any click handling each button had before.
        findViewById(R.id.negative).setOnClickListener(listener);
        findViewById(R.id.positive).setOnClickListener(listener);
    }
}

package uniform.custom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Message dialog with a title, a message and one or two buttons. The button listener decides
 * whether the dialog closes.
 */
public class CommonDialog extends CustomExtraDialog<CommonDialog> {

    public CommonDialog(Context context) {
        super(context);
        setLayout(R.layout.uniform_dialog_common);
    }

    private void showText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        showText(R.id.uniform_dialog_title, title);
    }

    public void setMessage(String message) {
        showText(R.id.uniform_dialog_message, message);
    }

    /**
     * Keeps only the positive button.
     */
    public void setSingleButtonMode() {
        findViewById(R.id.negative).setVisibility(View.GONE);
        findViewById(R.id.uniform_dialog_button_divider).setVisibility(View.GONE);
    }

    /**
     * An empty text keeps the default word, so the button stays readable.
     */
    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            setText(R.id.positive, text);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.positive).setOnClickListener(listener);
    }
}

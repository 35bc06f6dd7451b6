/*
 * Dialog on CustomExtraDialog with chainable setup: withLayout and withText pass straight to the
 * inherited setLayout and setText, and withClickListener attaches a listener to one child view,
 * with each method returning this.
 */
package uniform.custom.widget;

import android.content.Context;
import android.view.View;

/**
 * A dialog of a given layout. Its click listeners leave the dialog open.
 */
public class CustomLayoutDialog extends CustomExtraDialog<CustomLayoutDialog> {

    public CustomLayoutDialog(Context context) {
        super(context);
    }

    public CustomLayoutDialog withLayout(int layoutRes) {
        return setLayout(layoutRes);
    }

    public CustomLayoutDialog withText(int viewId, String text) {
        return setText(viewId, text);
    }

    public CustomLayoutDialog withClickListener(int viewId, View.OnClickListener listener) {
        // The view is looked up once, at call time, so call this after withLayout; an id that is
        // not found is skipped without error.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public View findView(int viewId) {
        return findViewById(viewId);
    }
}

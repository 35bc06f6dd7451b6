/*
 * Footer shown beneath a SwipeToLoadLayout's target, showing the load-more pull text until loading
 * runs and the running text while it does.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import uniform.custom.R;

/**
 * Load-more footer of SwipeToLoadLayout (child id swipe_load_more_footer).
 */
public class CommonLoadMoreFooterView extends RefreshStateView {

    public CommonLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.uniform_load_more_pull, R.string.uniform_load_more_running);
    }
}

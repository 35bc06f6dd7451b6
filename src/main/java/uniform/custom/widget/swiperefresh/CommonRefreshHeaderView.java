/*
 * Header shown above a SwipeToLoadLayout's target, showing the refresh pull text until refreshing
 * runs and the running text while it does.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import uniform.custom.R;

/**
 * Refresh header of SwipeToLoadLayout (child id swipe_refresh_header).
 */
public class CommonRefreshHeaderView extends RefreshStateView {

    public CommonRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommonRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.uniform_refresh_pull, R.string.uniform_refresh_running);
    }
}

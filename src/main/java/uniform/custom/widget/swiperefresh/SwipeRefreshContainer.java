package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeToLoadLayout whose target (a web view) is set in code; it has its own refresh header.
 */
public class SwipeRefreshContainer extends SwipeToLoadLayout {

    public SwipeRefreshContainer(Context context) {
        this(context, null);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new CommonRefreshHeaderView(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTargetView(View target) {
        if (mTargetView != null) {
            removeView(mTargetView);
        }
        mTargetView = target;
        addView(target);
    }
}

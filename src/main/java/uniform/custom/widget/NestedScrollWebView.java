/*
 * WebView that starts a vertical nested scroll on touch-down, offers each move's distance to the
 * nested-scrolling parent before its own handling, ends the nested scroll on up or cancel, and
 * forwards every scroll-position change to an optional listener.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling (a parent such as CoordinatorLayout scrolls
 * first) and reports its own scroll to a listener.
 */
public class NestedScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Scratch arrays reused on every move instead of allocating per event.
     */
    private final int[] mConsumed = new int[2];
    private final int[] mOffsetInWindow = new int[2];
    private OnScrollChangeListener mScrollListener;
    /**
     * Last raw Y of the finger, for the per-move distance.
     */
    private int mLastY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y, because the parent moves this view as it scrolls and view-relative Y would
        // shift with it.
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent scrolls first; as it moves this view, the page sees only the rest.
                dispatchNestedPreScroll(0, mLastY - y, mConsumed, mOffsetInWindow);
                // dy is old minus new, so a finger moving up 20 px (500 to 480) offers +20.
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        // Every event still reaches WebView, so the page scrolls and taps work as usual.
        return super.onTouchEvent(event);
    }
}

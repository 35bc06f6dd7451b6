/*
 * Frame between the window's decor view and the activity's page that turns a rightward drag from
 * the left edge into a page offset; intercept and touch handling share the down point and the
 * mDragging flag through checkDrag, and the up or cancel event either finishes the activity or
 * snaps the page back. attach must be called once the decor view has its first child.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close: a drag that starts at the left edge moves the page right; let go past a third of
 * the width and the activity finishes, else the page moves back.
 */
public class SlideLayout extends FrameLayout {

    private final Activity mActivity;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private View mContent;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlideLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        // Drags must start within 24 dp of the left edge.
        mEdgeSize = (int) (24 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Puts this layout between the window's decor view and the page.
     */
    public void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        // The page must leave the decor view before addView, since a view can have only one
        // parent.
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag is taken only once: the finger went down inside the edge strip, moved right by
        // more than the touch slop, and moved more sideways than up or down.
        if (!mDragging && mDownX < mEdgeSize && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        // Returning true once a drag is seen takes the rest of the gesture from the page's views.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Reached when no child took the down; the gesture is kept only when it starts in
                // the edge strip.
                return mDownX < mEdgeSize;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (mDragging) {
                    // Clamped at 0 so dragging back past the start never moves the page left.
                    mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getX() - mDownX > getWidth() / 3f) {
                    mActivity.finish();
                } else {
                    mContent.setTranslationX(0);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}

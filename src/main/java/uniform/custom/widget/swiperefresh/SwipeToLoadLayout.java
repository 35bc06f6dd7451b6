/*
 * Custom ViewGroup that lays the header, target and footer out in a column shifted by mOffset.
 * Touch handling turns a vertical drag at the target's top or bottom into an offset; on release,
 * setRefreshing or setLoadingMore runs the matching listener, while any other release returns to
 * the resting offset. At most one of refresh and load-more runs at a time, and each holds its
 * header or footer in view until it is ended.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import uniform.custom.R;

/**
 * Pull-to-refresh and pull-to-load-more around one target view (child id swipe_target), with an
 * optional header (swipe_refresh_header) above and footer (swipe_load_more_footer) below it.
 * Pulling the target down past the trigger at its top starts a refresh (OnRefreshListener),
 * pulling it up at its bottom starts loading more (OnLoadMoreListener); setRefreshing(false) and
 * setLoadingMore(false) end them.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Package-private so SwipeRefreshContainer can set them in code.
     */
    View mHeaderView;
    View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * Never both true: each start checks that neither runs.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    // > 0: the target is pulled down (header shows); < 0: pulled up (footer shows).
    private int mOffset;
    private final int mTouchSlop;
    /**
     * Pull distance used when the header or footer is missing or measures 0 high.
     */
    private final int mDefaultTrigger;
    private float mDownY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matching the existing mHeaderView keeps a header added in code.
            if (child == mHeaderView || child.getId() == R.id.swipe_refresh_header) {
                mHeaderView = child;
            } else if (child.getId() == R.id.swipe_load_more_footer) {
                mFooterView = child;
            } else if (child.getId() == R.id.swipe_target || mTargetView == null) {
                mTargetView = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true starts a refresh (when enabled and nothing runs) and calls onRefresh; false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A start is ignored when refresh is off or any work already runs.
            if (!mRefreshEnabled || mRefreshing || mLoadingMore) {
                return;
            }
            mRefreshing = true;
        } else if (!mRefreshing) {
            return;
        } else {
            mRefreshing = false;
        }
        if (mHeaderView instanceof RefreshStateView) {
            ((RefreshStateView) mHeaderView).setRunning(refreshing);
        }
        // Rests at the header's height while refreshing and at 0 once it ends.
        setOffset(restingOffset());
        // The listener runs after state and layout are set, so it may end the refresh right away.
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * true starts loading more (when enabled and nothing runs) and calls onLoadMore; false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mRefreshing || mLoadingMore) {
                return;
            }
            mLoadingMore = true;
        } else if (!mLoadingMore) {
            return;
        } else {
            mLoadingMore = false;
        }
        if (mFooterView instanceof RefreshStateView) {
            ((RefreshStateView) mFooterView).setRunning(loadingMore);
        }
        // Rests at minus the footer's height while loading, at 0 once it ends.
        setOffset(restingOffset());
        if (loadingMore && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private int restingOffset() {
        if (mRefreshing) {
            return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        }
        if (mLoadingMore) {
            return mFooterView == null ? 0 : -mFooterView.getMeasuredHeight();
        }
        return 0;
    }

    private void setOffset(int offset) {
        // Skips a relayout when nothing moves.
        if (offset != mOffset) {
            mOffset = offset;
            requestLayout();
        }
    }

    private int trigger(View view) {
        // With a 150 px header the pull must reach 150 px; without a header it must reach 60 dp.
        return view == null || view.getMeasuredHeight() == 0 ? mDefaultTrigger : view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTargetView) {
                // The target fills the padded area exactly; header and footer take their own
                // sizes.
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // The target moves down by a positive offset and up by a negative one.
        int top = getPaddingTop() + mOffset;
        int bottom = top + (mTargetView == null ? 0 : mTargetView.getMeasuredHeight());
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), bottom);
        }
        if (mHeaderView != null) {
            // The header sits right above the target, so at offset 0 it lies wholly above the
            // target's top.
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            // The footer sits right below the target and comes into view as the offset goes
            // negative.
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(),
                    bottom + mFooterView.getMeasuredHeight());
        }
    }

    private void checkDrag(float y) {
        float dy = y - mDownY;
        // No new drag starts while work runs or before a target exists.
        if (mDragging || mRefreshing || mLoadingMore || mTargetView == null) {
            return;
        }
        // Pulling down counts only when the target cannot scroll further up, that is, it sits at
        // its top; pulling up only when it sits at its bottom.
        if (dy > mTouchSlop && mRefreshEnabled && !mTargetView.canScrollVertically(-1)) {
            mDragging = true;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1)) {
            mDragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                break;
            default:
                break;
        }
        // Once a drag is seen the layout takes the gesture from the target.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // Claims the gesture so the moves that follow arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                if (mDragging) {
                    // The target follows the finger at half speed, only in the direction allowed.
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    // A drag in a disabled direction holds the target at 0.
                    setOffset(offset > 0 ? (mRefreshEnabled ? offset : 0) : (mLoadMoreEnabled ? offset : 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // With a 150 px header, a finger moved 320 px gives offset 160, which passes 150
                // and starts a refresh; 280 px gives 140 and springs back.
                if (mDragging && up && mOffset >= trigger(mHeaderView)) {
                    setRefreshing(true);
                } else if (mDragging && up && -mOffset >= trigger(mFooterView)) {
                    setLoadingMore(true);
                } else {
                    // A cancel or a short pull returns to the resting offset, which stays at the
                    // header's height while a refresh still runs.
                    setOffset(restingOffset());
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}

/*
 * Turns touches on the cover into ISwipeGestureListener calls, and acts as a plain View while no
 * listener is set. A gesture starts at the down point; once the finger leaves the touch slop, each
 * move reports its offset through onMove. On release, a gesture that never moved is a tap.
 * Otherwise onMoveBack is sent, followed by one swipe in the direction of the longer axis if that
 * axis covers at least 50 dp. A cancelled move only gets onMoveBack.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import uniform.custom.widget.gesture.ISwipeGestureListener;

/**
 * 封面上的手势层：点按、左右上下滑动
 */
public class PlayOperateView extends View {

    private ISwipeGestureListener listener;
    private float downX;
    private float downY;
    private boolean moved;
    private final int touchSlop;
    private final float swipeDistance;

    public PlayOperateView(Context context) {
        this(context, null);
    }

    public PlayOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels, e.g. 100 px at density 2.
        swipeDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setSwipeGestureListener(ISwipeGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Offsets from the stored down point; on ACTION_DOWN that point is reset below and neither
        // offset is read.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Returning true claims the gesture, so the later events of the same touch come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once moved, the gesture stays moved, so later moves are reported even back
                // inside the slop.
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    listener.onMove(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    listener.onClick(event);
                    return true;
                }
                listener.onMoveBack(dx, dy);
                // Ties go horizontal, e.g. dx -120 and dy 40 with a 100 px threshold is a left
                // swipe.
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= swipeDistance) {
                    if (dx > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= swipeDistance) {
                    // Screen y grows downward, so a negative dy is an upward swipe.
                    if (dy < 0) {
                        listener.onSwipeTop();
                    } else {
                        listener.onSwipeBottom();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    listener.onMoveBack(dx, dy);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

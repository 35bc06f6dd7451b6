package uniform.custom.widget.gesture;

import android.view.MotionEvent;

/**
 * Gestures on a swipeable view: four swipe directions, a drag in progress (onMove), a drag let go
 * without a swipe (onMoveBack), and a tap.
 */
public interface ISwipeGestureListener {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeTop();

    void onSwipeBottom();

    void onMove(float moveX, float moveY);

    void onMoveBack(float moveX, float moveY);

    void onClick(MotionEvent event);
}

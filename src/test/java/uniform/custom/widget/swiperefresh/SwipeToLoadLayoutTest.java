/*
 * Builds a SwipeToLoadLayout by hand, with a refresh header and a plain target view, and counts
 * the refresh and load-more callbacks. The tests check that each callback fires once per cycle and
 * not at all when disabled. The layout is measured and laid out at 480 by 800, so touch drags have
 * real sizes to be judged against.
 */
package uniform.custom.widget.swiperefresh;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uniform.custom.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeToLoadLayoutTest {

    /**
     * calls[0] counts onRefresh and calls[1] counts onLoadMore. JUnit makes a new instance for
     * each test, so both start at zero.
     */
    private final int[] calls = new int[2];

    private SwipeToLoadLayout layout() {
        Application app = RuntimeEnvironment.getApplication();
        SwipeToLoadLayout layout = new SwipeToLoadLayout(app);
        View header = new CommonRefreshHeaderView(app);
        header.setId(R.id.swipe_refresh_header);
        layout.addView(header, new ViewGroup.LayoutParams(-1, -2));
        View target = new View(app);
        target.setId(R.id.swipe_target);
        layout.addView(target);
        // Called by hand because nothing is inflated. The header and target already carry the ids
        // swipe_refresh_header and swipe_target when it runs.
        layout.onFinishInflate();
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Each event is a single pointer at x=100, with its down time and event time both set to
        // now. It is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void loadMoreRunsOnceUntilEndedAndNotWhenDisabled() {
        SwipeToLoadLayout layout = layout();
        layout.setLoadingMore(true);
        // A second setLoadingMore(true) while already loading must not call the listener again.
        layout.setLoadingMore(true);
        assertEquals(1, calls[1]);
        layout.setLoadingMore(false);
        layout.setLoadMoreEnabled(false);
        layout.setLoadingMore(true);
        assertEquals(1, calls[1]);
    }

    @Test
    public void pullingDownPastHeaderRefreshes() {
        SwipeToLoadLayout layout = layout();
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        // Dragging from y=100 to y=400 is a 300-pixel pull. It must be enough for the layout to
        // refresh on release.
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);
        assertEquals(1, calls[0]);
        assertTrue(layout.isRefreshing());
        layout.setRefreshing(false);
        layout.setRefreshEnabled(false);
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);
        assertEquals(1, calls[0]);
    }
}

/*
 * Called by SwipeToLoadLayout when a refresh starts.
 */
package uniform.custom.widget.swiperefresh;

public interface OnRefreshListener {
    void onRefresh();
}

/*
 * Called by SwipeToLoadLayout when a load-more starts.
 */
package uniform.custom.widget.swiperefresh;

public interface OnLoadMoreListener {
    void onLoadMore();
}

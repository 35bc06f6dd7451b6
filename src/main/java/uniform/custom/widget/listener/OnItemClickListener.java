/*
 * Callback for a click on a list item, with its position, data and view.
 */
package uniform.custom.widget.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onChildItemClick(int position, T data, View view);
}

/*
 * Callback for a long press on a list item; the implementation returns a boolean result.
 */
package uniform.custom.widget.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onClickItemLongClick(int position, T data, View view);
}

/*
 * Shows the single text of title, text, blank, more and section-end rows, choosing between the
 * item's title and content by its type.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.adapter.book.item.DetailItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 标题、文字、空白、更多、段尾行
 */
public class TextHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.album_tv_item_text);
    }

    public void bind(DetailItem item) {
        // findViewById yields null when a row layout lacks the id, so such rows are left alone;
        // type 5 keeps its layout text, type 1 shows the title, and every other type shows the
        // content.
        if (textView != null && item.type != 5) {
            textView.setText(item.type == 1 ? item.title : item.content);
        }
    }
}

/*
 * Renders the book information row as one multi-line text. Title, author and publisher each go on
 * their own labelled line, and fields that are null or empty are skipped.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookMessage;
import calranex.business.album.detail.presentation.view.adapter.book.item.DetailItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 图书信息行
 */
public class MessageHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public MessageHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.album_tv_item_text);
    }

    public void bind(DetailItem item) {
        BookMessage message = item.message;
        StringBuilder text = new StringBuilder();
        append(text, "书名：", message.bookName);
        append(text, "作者：", message.author);
        append(text, "出版社：", message.publisher);
        textView.setText(text.toString());
    }

    /**
     * A newline goes only before the second and later non-empty fields, so there is no leading or
     * blank line; with only author and publisher set, the text is two lines.
     */
    private static void append(StringBuilder text, String label, String value) {
        if (value != null && value.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(label).append(value);
        }
    }
}

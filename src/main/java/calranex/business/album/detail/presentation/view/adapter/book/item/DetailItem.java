/*
 * One row of the book detail tab, kept as a plain holder. Its type code picks the row kind and
 * which other fields are filled. The row holders read title, content, audio, detail or message
 * straight from the public fields.
 */
package calranex.business.album.detail.presentation.view.adapter.book.item;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.book.BookMessage;

/**
 * 详情页签的一行。type: 1 标题，2 文字，3 空白，4 章节，5 更多，6 图书信息，7 段尾，8 更多段尾
 */
public class DetailItem {
    /**
     * TextHolder uses this code to show the title for 1, skip 5 and show the content otherwise.
     */
    public int type;
    public String title;
    public String content;
    public BookAudio audio;
    public BookDetail detail;
    public BookMessage message;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAudio(BookAudio audio) {
        this.audio = audio;
    }

    public void setDetail(BookDetail detail) {
        this.detail = detail;
    }

    public void setMessage(BookMessage message) {
        this.message = message;
    }
}

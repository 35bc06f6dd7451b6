/*
 * Holds a book's name, author and publisher, filled by fastjson from the keys named in each
 * annotation, and reports whether all three are missing.
 */
package calranex.business.album.detail.data.model.book;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 图书信息
 */
public class BookMessage implements Serializable {
    @JSONField(name = "book_name")
    public String bookName;
    @JSONField(name = "author")
    public String author;
    @JSONField(name = "publisher")
    public String publisher;

    /**
     * True only when all three fields are null or empty; a single non-empty field makes it false.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(bookName) && TextUtils.isEmpty(author) && TextUtils.isEmpty(publisher);
    }
}

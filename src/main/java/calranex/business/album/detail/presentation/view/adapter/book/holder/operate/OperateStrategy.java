/*
 * A rule that maps a book and one of its chapters to the action that chapter's row should offer.
 */
package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;

public interface OperateStrategy {
    OperateEnum getOperate(BookDetail detail, BookAudio audio);
}

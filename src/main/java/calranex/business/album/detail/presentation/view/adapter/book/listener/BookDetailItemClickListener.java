/*
 * Callbacks a detail row raises toward its host: load more, unlock a book, play a chapter, log in,
 * and build a play message.
 */
package calranex.business.album.detail.presentation.view.adapter.book.listener;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;

public interface BookDetailItemClickListener {
    void onLoadMoreClick();

    void onLockClick(String collectionId);

    void play(BookAudio audio);

    String getPlayMsg(BookDetail bookDetail, BookAudio audio);

    void login();
}

/*
 * Callbacks for a book's audio list: one delivers the loaded list, the other the exception from
 * loading it.
 */
package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.book.BookAudioList;

public interface BookAudioView {

    void showAudioList(BookAudioList result);

    void showAudioListError(Exception exception);
}

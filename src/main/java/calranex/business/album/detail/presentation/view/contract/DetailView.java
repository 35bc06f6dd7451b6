package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.book.BookDetail;

public interface DetailView {

    void showBookDetail(BookDetail result);

    /**
     * Failure counterpart of showBookDetail; receives the exception, not a result.
     */
    void showBookDetailError(Exception result);
}

package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.book.BookDetail;

public interface DetailView {

    void onGetBookDetailSuccess(BookDetail result);

    /**
     * Failure counterpart of onGetBookDetailSuccess; receives the exception, not a result.
     */
    void onGetBookDetailFail(Exception result);
}

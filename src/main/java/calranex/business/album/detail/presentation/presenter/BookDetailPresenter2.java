/*
 * Loads the book detail for the detail tab and passes it, or the error, to DetailView. The request
 * is started from a task on the given UseCaseScheduler, and the reply comes back through
 * AlbumRepository's callback. detachView nulls the view so a reply arriving after detaching is
 * dropped.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.contract.DetailView;

import service.frame.executor.UseCaseScheduler;

/**
 * 详情页签：加载图书详情
 */
public class BookDetailPresenter2 {

    private final AlbumRepository repository;
    private DetailView view;
    private final UseCaseScheduler scheduler;

    public BookDetailPresenter2(AlbumRepository repository, DetailView view, UseCaseScheduler scheduler) {
        this.repository = repository;
        this.view = view;
        this.scheduler = scheduler;
    }

    public void loadBookDetail(final String collectionId) {
        // Only the start of the request runs on the scheduler; the result arrives through the
        // repository callback.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                repository.loadBookDetail(collectionId, new AlbumRepository.Callback<BookDetail>() {
                    @Override
                    public void onSuccess(BookDetail data) {
                        // Both branches check the view, so a detached presenter ignores the
                        // result.
                        if (view != null) {
                            view.onGetBookDetailSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (view != null) {
                            view.onGetBookDetailFail(e);
                        }
                    }
                });
            }
        });
    }

    public void detachView() {
        view = null;
    }
}

/*
 * Loads one page of an album's audios for the table-of-contents tab and shows it on BookAudioView,
 * after its own AlbumPageModel tags each row with its page. It keeps no page or sort state, so the
 * caller passes the album id, audio id, page and sort on every call. detach clears the view so
 * replies arriving afterwards are ignored.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.contract.BookAudioView;

/**
 * 目录页签：按页、按顺序加载音频
 */
public class BookAudioPresenter {

    private final AlbumRepository repository;
    private final AlbumPageModel model = new AlbumPageModel();
    private BookAudioView view;

    public BookAudioPresenter(AlbumRepository repository, BookAudioView view) {
        this.repository = repository;
        this.view = view;
    }

    public void loadAudios(String albumId, String audioId, int page, int sort) {
        repository.loadAudios(albumId, audioId, page, sort, new AlbumRepository.Callback<AlbumQueueListResult>() {
            @Override
            public void onSuccess(AlbumQueueListResult data) {
                if (view != null) {
                    // Rows are tagged with their page before display, so the view can tell which
                    // page each row came from.
                    model.markPage(data);
                    view.showAudioList(data);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.showAudioListError(e);
                }
            }
        });
    }

    public String pageText(int page, int totalAudioNum) {
        // Example: page 1 of 15 audios gives "1~15".
        return model.pageText(page, totalAudioNum);
    }

    public void detach() {
        view = null;
    }
}

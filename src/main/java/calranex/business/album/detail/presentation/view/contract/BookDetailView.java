package calranex.business.album.detail.presentation.view.contract;

public interface BookDetailView {

    void showError(Exception exception);

    void showLoading();

    void showLoadError(Exception exception);

    void hideLoading();

    /**
     * Play button visibility is switched through this pair of calls.
     */
    void showPlayButton();

    void hidePlayButton();
}

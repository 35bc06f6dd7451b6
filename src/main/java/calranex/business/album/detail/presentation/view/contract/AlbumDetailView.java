package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

/**
 * Contract for the album detail screen; queue list failures are reported apart from load failures.
 */
public interface AlbumDetailView {

    void showQueueList(AlbumQueueListResult result);

    void showQueueListError(Exception result);

    void showMessage(String message);

    void setControlsEnabled(boolean enabled, boolean collected);

    void showLoading();

    void showLoadError(Exception exception);

    void hideLoading();
}

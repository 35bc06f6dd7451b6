/*
 * Declares the callbacks an album detail screen receives: playing and download updates, album
 * detail loading, subscription state changes and payment success, with success and failure calls
 * paired by name.
 */
package calranex.business.album.detail.presentation.view.contract;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

/**
 * Contract for the album detail screen.
 */
public interface AlbumDetailView {

    void updatePlayingAudio(String audioId);

    void updateDownloadAudio();

    void getAlbumDetailOk(AlbumQueueListResult result);

    void getAlbumDetailFail(Exception e);

    void updateSubscribeStateOk(boolean subscribed, boolean notify);

    void updateSubscribeStateFail(Exception e);

    void onPaySuccess();
}

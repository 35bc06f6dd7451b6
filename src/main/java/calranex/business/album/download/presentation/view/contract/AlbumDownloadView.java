/*
 * Callbacks an album download view implements: a page load result or failure, single-item and
 * whole-list status refreshes, and a redraw after a download.
 */
package calranex.business.album.download.presentation.view.contract;

import calranex.business.album.download.data.model.AlbumDownloadListResult;

public interface AlbumDownloadView {

    void onAlbumDownloadSuccess(AlbumDownloadListResult result);

    void onAlbumDownloadFail(Exception e);

    void singleRefreshDownloadStatus(String downloadID, int progress);

    void addDownloadRefreshUi();

    void batchRefreshDownloadStatus(AlbumDownloadListResult result);
}

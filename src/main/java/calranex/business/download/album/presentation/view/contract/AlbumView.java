/*
 * Callbacks a presenter uses to report album loading and the start-all, pause-all and delete
 * results, each as a success and failure pair.
 */
package calranex.business.download.album.presentation.view.contract;

import calranex.business.download.album.data.model.AlbumItem;

import java.util.List;

public interface AlbumView {

    void onLoadSuccess(List<AlbumItem> list);

    void onLoadFail(Exception e);

    void onDeleteSuccess();

    void onDeleteFail(Exception e);

    void onStartSuccess();

    void onStartFail(Exception e);

    void onPauseSuccess();

    void onPauseFail(Exception e);

}

/*
 * Drives the My downloads screen through four jobs run by a UseCaseHandler. Each public method
 * builds a Request holding only the fields its job reads and executes the job. It then forwards
 * the result to the matching success or fail method of AlbumView. The presenter keeps no state
 * between calls, and nothing here reloads the albums after a delete, start or pause, so the view
 * must ask for that itself.
 */
package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.data.model.AlbumItem;
import calranex.business.download.album.domain.DownloadUseCases;
import calranex.business.download.album.presentation.view.contract.AlbumView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * My downloads: loads the albums, deletes them, starts or pauses every download.
 */
public class AlbumPresenter {

    private final AlbumView view;
    private final UseCaseHandler handler;
    private final DownloadUseCases.LoadAlbums loadAlbums;
    private final DownloadUseCases.DeleteAlbums deleteAlbums;
    private final DownloadUseCases.StartAll startAll;
    private final DownloadUseCases.PauseAll pauseAll;

    /**
     * Every dependency comes in through the constructor, so any handler and jobs can be supplied,
     * such as those AlbumConfig provides.
     */
    public AlbumPresenter(AlbumView view, UseCaseHandler handler, DownloadUseCases.LoadAlbums loadAlbums,
                          DownloadUseCases.DeleteAlbums deleteAlbums, DownloadUseCases.StartAll startAll,
                          DownloadUseCases.PauseAll pauseAll) {
        this.view = view;
        this.handler = handler;
        this.loadAlbums = loadAlbums;
        this.deleteAlbums = deleteAlbums;
        this.startAll = startAll;
        this.pauseAll = pauseAll;
    }

    public void loadAlbums() {
        // Loading reads no request fields, so all three are left empty.
        handler.execute(loadAlbums, new DownloadUseCases.Request(null, null, false),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<List<AlbumItem>>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<List<AlbumItem>> response) {
                        view.onLoadSuccess(response.value);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any failure of the job, such as a RuntimeException from the database,
                        // arrives here as e.
                        view.onLoadFail(e);
                    }
                });
    }

    /**
     * albumIds goes in ids, the only field DeleteAlbums reads; the list is passed on unchanged,
     * empty or not.
     */
    public void deleteAlbums(List<String> albumIds) {
        handler.execute(deleteAlbums, new DownloadUseCases.Request(null, albumIds, false),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<Void>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<Void> response) {
                        view.onDeleteSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onDeleteFail(e);
                    }
                });
    }

    /**
     * Starting acts on every album at once; the view hears only whether the job as a whole
     * succeeded or failed.
     */
    public void startAll() {
        handler.execute(startAll, new DownloadUseCases.Request(null, null, false),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<Void>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<Void> response) {
                        view.onStartSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onStartFail(e);
                    }
                });
    }

    /**
     * Pausing reads no request fields and, like starting, covers all albums in one call.
     */
    public void pauseAll() {
        handler.execute(pauseAll, new DownloadUseCases.Request(null, null, false),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<Void>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<Void> response) {
                        view.onPauseSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onPauseFail(e);
                    }
                });
    }
}

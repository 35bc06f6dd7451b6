/*
 * Drives one album's download screen with five jobs run by a UseCaseHandler. Every method wraps
 * its arguments in a Request, executes the matching job and routes the result to a success or fail
 * method of AlbumSelectView. The album id comes with each call and is not held here, so one
 * presenter can serve any album. Four jobs work on the local download database. checkAlbumHadPay
 * waits on the server's reply instead.
 */
package calranex.business.download.album.presentation.presenter;

import calranex.business.download.album.data.model.AudioModel;
import calranex.business.download.album.domain.DownloadUseCases;
import calranex.business.download.album.presentation.view.contract.AlbumSelectView;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 * An album's downloads: loads its audios, deletes them, starts or pauses the album, asks whether
 * the album was bought.
 */
public class DownloadAudioPresenter {

    private final AlbumSelectView view;
    private final UseCaseHandler handler;
    private final DownloadUseCases.GetAudios getAudios;
    private final DownloadUseCases.DeleteAudios deleteAudios;
    private final DownloadUseCases.StartAlbum startAlbum;
    private final DownloadUseCases.PauseAlbum pauseAlbum;
    private final DownloadUseCases.CheckAlbumHadPay checkAlbumHadPay;

    /**
     * All jobs and the handler are injected, so the screen decides which instances are used, such
     * as those AlbumConfig provides.
     */
    public DownloadAudioPresenter(AlbumSelectView view, UseCaseHandler handler, DownloadUseCases.GetAudios getAudios,
                                  DownloadUseCases.DeleteAudios deleteAudios, DownloadUseCases.StartAlbum startAlbum,
                                  DownloadUseCases.PauseAlbum pauseAlbum, DownloadUseCases.CheckAlbumHadPay checkAlbumHadPay) {
        this.view = view;
        this.handler = handler;
        this.getAudios = getAudios;
        this.deleteAudios = deleteAudios;
        this.startAlbum = startAlbum;
        this.pauseAlbum = pauseAlbum;
        this.checkAlbumHadPay = checkAlbumHadPay;
    }

    /**
     * descending is passed through to the database to choose the listing order; albumId picks
     * whose records are listed.
     */
    public void loadAudios(boolean descending, String albumId) {
        handler.execute(getAudios, new DownloadUseCases.Request(albumId, null, descending),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<List<AudioModel>>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<List<AudioModel>> response) {
                        // response.value is the list built by GetAudios, one AudioModel per
                        // record.
                        view.onLoadSuccess(response.value);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onLoadFail(e);
                    }
                });
    }

    /**
     * audioIds go in ids and albumId names their album; descending is not read by this job and is
     * set false.
     */
    public void deleteAudios(String albumId, List<String> audioIds) {
        handler.execute(deleteAudios, new DownloadUseCases.Request(albumId, audioIds, false),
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
     * The job takes the application context itself, so only the album id is passed from here.
     */
    public void startAlbum(String albumId) {
        handler.execute(startAlbum, new DownloadUseCases.Request(albumId, null, false),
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
     * Pausing needs nothing but the album id, like starting.
     */
    public void pauseAlbum(String albumId) {
        handler.execute(pauseAlbum, new DownloadUseCases.Request(albumId, null, false),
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

    /**
     * The answer is true only when the server reports has_paid 1. A non-zero status, a malformed
     * reply or a network failure all go to onAlbumHadPayFail instead.
     */
    public void checkAlbumHadPay(String albumId) {
        handler.execute(checkAlbumHadPay, new DownloadUseCases.Request(albumId, null, false),
                new UseCase.UseCaseCallback<DownloadUseCases.Response<Boolean>>() {
                    @Override
                    public void onSuccess(DownloadUseCases.Response<Boolean> response) {
                        view.onAlbumHadPaySuccess(response.value);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.onAlbumHadPayFail(e);
                    }
                });
    }
}

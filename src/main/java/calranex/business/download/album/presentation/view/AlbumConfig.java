/*
 * Supplies what the two download presenters take: the app-wide UseCaseHandler and the download
 * jobs. Each provider call returns a new job instance, so no job object is shared between
 * presenters unless a caller passes the same one twice.
 */
package calranex.business.download.album.presentation.view;

import calranex.business.download.album.domain.DownloadUseCases;

import service.frame.executor.UseCaseHandler;

/**
 * Provides the presenters' handler and use cases.
 */
public class AlbumConfig {

    /**
     * Returns the single instance from UseCaseHandler.getInstance, so every presenter queues its
     * jobs on the same handler.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * A fresh job on every call; a caller that needs one instance must keep the one it got.
     */
    public static DownloadUseCases.LoadAlbums provideLoadAlbums() {
        return new DownloadUseCases.LoadAlbums();
    }

    public static DownloadUseCases.DeleteAlbums provideDeleteAlbums() {
        return new DownloadUseCases.DeleteAlbums();
    }

    public static DownloadUseCases.StartAll provideStartAll() {
        return new DownloadUseCases.StartAll();
    }

    public static DownloadUseCases.PauseAll providePauseAll() {
        return new DownloadUseCases.PauseAll();
    }

    public static DownloadUseCases.GetAudios provideGetAudios() {
        return new DownloadUseCases.GetAudios();
    }

    public static DownloadUseCases.DeleteAudios provideDeleteAudios() {
        return new DownloadUseCases.DeleteAudios();
    }

    public static DownloadUseCases.StartAlbum provideStartAlbum() {
        return new DownloadUseCases.StartAlbum();
    }

    public static DownloadUseCases.PauseAlbum providePauseAlbum() {
        return new DownloadUseCases.PauseAlbum();
    }

    public static DownloadUseCases.CheckAlbumHadPay provideCheckAlbumHadPay() {
        return new DownloadUseCases.CheckAlbumHadPay();
    }
}

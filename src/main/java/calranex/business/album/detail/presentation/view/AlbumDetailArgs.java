/*
 * Supplies the album screens' collaborators: a single shared AlbumRepository created on first use,
 * and a new AlbumPageModel or thread-pool scheduler on each call.
 */
package calranex.business.album.detail.presentation.view;

import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.presenter.AlbumPageModel;

import service.frame.executor.UseCaseScheduler;
import service.frame.executor.UseCaseThreadPoolScheduler;

/**
 * 专辑详情页的数据源提供
 */
public class AlbumDetailArgs {

    private static AlbumRepository repository;

    /**
     * synchronized, so concurrent first calls still create only one repository.
     */
    public static synchronized AlbumRepository getRepository() {
        if (repository == null) {
            repository = new AlbumRepository();
        }
        return repository;
    }

    public static AlbumPageModel getModel() {
        return new AlbumPageModel();
    }

    /**
     * Returns the same shared instance as getRepository.
     */
    public static AlbumRepository provideRepository() {
        return getRepository();
    }

    public static UseCaseScheduler provideScheduler() {
        return new UseCaseThreadPoolScheduler();
    }
}

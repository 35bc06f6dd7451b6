/*
 * Hands the batch download page the repository from AlbumDetailArgs.getRepository.
 */
package calranex.business.album.download.presentation.view;

import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.AlbumDetailArgs;

/**
 * 批量下载页的数据源
 */
public class AlbumDownloadFactory {

    public static AlbumRepository provideRepository() {
        return AlbumDetailArgs.getRepository();
    }
}

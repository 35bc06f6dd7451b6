/*
 * Holds one album's row of the download list and builds it from a play-side album entity. The
 * getters expose the album id, price type and purchase flag under other names.
 */
package service.download.database.model;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;

/**
 * One row of download_album: an album that has downloads.
 */
public class AlbumDownloadInfo {
    public String albumId;
    public String albumName;
    public String coverUrl;
    public int needBuy;
    public int hadBuy;
    public int state;
    // 0 free, 1 chapter purchase, 2 paid album
    public int priceType;

    /**
     * Returns null for a null album. state keeps its default 0 because the entity supplies no
     * download state.
     */
    public static AlbumDownloadInfo of(AlbumEntity album) {
        if (album == null) {
            return null;
        }
        AlbumDownloadInfo info = new AlbumDownloadInfo();
        info.albumId = album.colId;
        info.albumName = album.collectionName;
        info.coverUrl = album.coverUrl;
        info.needBuy = album.isNeedPay;
        info.hadBuy = album.hasPaid;
        info.priceType = album.priceType;
        return info;
    }

    public String getColId() {
        return albumId;
    }

    public int getPayType() {
        return priceType;
    }

    public boolean isPaid() {
        return hadBuy == 1;
    }
}

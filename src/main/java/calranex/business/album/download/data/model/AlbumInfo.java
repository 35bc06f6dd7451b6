/*
 * Album fields that the batch download page copies into every download it starts.
 */
package calranex.business.album.download.data.model;

/**
 * 批量下载页的专辑信息
 */
public class AlbumInfo {
    public String albumId;
    public String collectionName;
    public String coverUrl;
    public int needBuy;
    public int hasPaid;
    /** 0 免费，1 按章付费，2 整本付费 */
    public int payType;
}

package calranex.business.download.album.data.model;

/**
 * One downloaded album row of My downloads.
 */
public class AlbumItem extends CheckItem {
    public String albumId;
    public String albumName;
    public String coverUrl;
    public long audioCount;
    public long downloadedCount;
    // bytes of the album's files
    public long size;
    public boolean downloading;
}

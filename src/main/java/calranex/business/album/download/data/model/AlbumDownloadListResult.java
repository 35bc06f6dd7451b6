/*
 * One page for batch download: album info, its rows, the page size and the album total.
 */
package calranex.business.album.download.data.model;

import java.util.List;

/**
 * 批量下载页的一页数据
 */
public class AlbumDownloadListResult {
    public AlbumInfo albumInfo;
    public List<DownloadAudio> audioList;
    public int pageSize;
    public int total;
}

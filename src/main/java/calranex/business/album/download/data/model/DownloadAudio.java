package calranex.business.album.download.data.model;

/**
 * 批量下载页的一行
 */
public class DownloadAudio {
    public String audioId;
    public String name;
    public String coverUrl;
    public String url;
    public int duration;
    public long size;
    public int trial;
    public int isNeedBuy;
    public int hasPaid;
    public int index;
    /** 0 未下载，1 暂停，2 等待，3 下载中，4 完成，5 失败 */
    public int state;
    public boolean selected;

    /** Not yet downloaded, and not a payable chapter that is neither bought nor a trial. */
    public boolean canSelect() {
        return (state == 0 || state == 5 || state == -1) && (isNeedBuy != 1 || hasPaid == 1 || trial == 1);
    }
}

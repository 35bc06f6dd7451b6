package service.download.event;

/**
 * Event 10 payload: the state or progress of one audio download changed.
 * albumId/collectionId and state/status hold the same values (callers read either name).
 */
public class AlbumDownloadEvent {
    public String albumId;
    public String collectionId;
    public String audioId;
    public String downloadId;
    public int state;
    public int status;
    public int percent;

    public AlbumDownloadEvent(String albumId, String audioId, int state, int percent) {
        this.albumId = albumId;
        this.collectionId = albumId;
        this.audioId = audioId;
        this.downloadId = audioId;
        this.state = state;
        this.status = state;
        this.percent = percent;
    }
}

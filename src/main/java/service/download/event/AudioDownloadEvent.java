package service.download.event;

/**
 * Event 10 payload: the audios of one album were removed (state -1), or added, finished or
 * failed (state -2).
 */
public class AudioDownloadEvent {
    public String albumId;
    public String collectionId;
    public int state;

    public AudioDownloadEvent(String albumId, int state) {
        this.albumId = albumId;
        this.collectionId = albumId;
        this.state = state;
    }
}

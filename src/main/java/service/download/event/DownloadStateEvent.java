package service.download.event;

import java.util.List;

/**
 * Event 10 payload: several albums changed at once, removed (state -1) or started/paused (state -2).
 */
public class DownloadStateEvent {
    public int state;
    public List<String> albumIds;

    public DownloadStateEvent(int state, List<String> albumIds) {
        this.state = state;
        this.albumIds = albumIds;
    }
}

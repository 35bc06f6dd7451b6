/*
 * Declares loading or refreshing a playlist of AudioTile items under a source string, plus
 * listener registration and reading progress, duration and the current list.
 */
package service.media.protocol;

import java.util.List;

import service.media.model.AudioTile;

public interface MediaSource {

    void setSource(String source, List<AudioTile> musics);
    void addListener(OnPlayerEventListener listener);

    void refreshSource(String source, List<AudioTile> musics);
    void removeListener(OnPlayerEventListener listener);
    int getCurrentPosition();
    int getDuration();
    List<AudioTile> getPlayingList();
}

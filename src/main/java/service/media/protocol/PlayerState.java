/*
 * Declares read-only queries for list items, the volume range and the play or pause state.
 */
package service.media.protocol;

import service.media.model.AudioTile;

public interface PlayerState {

    AudioTile getAudioByPosition(int position);
    int getVolume();
    int getMaxVolume();
    boolean isPlaying();
    boolean isPausing();
    int getCurrentAudioPosition();
    AudioTile getPlayingAudio();
}

package service.media.protocol;

import service.media.model.AudioTile;

/**
 * Player events that MediaPlayManager sends to every registered listener.
 */
public interface OnPlayerEventListener {

    void onTrackChange(AudioTile track);

    void onStart(AudioTile track);

    void onPaused(AudioTile track);

    void onStop(AudioTile track);

    void onCompletion(AudioTile track);

    void onError(String errorMessage);

    void onRelease();

    void onProgressChange(AudioTile track, int position, int duration);

    void onSeekTo(AudioTile track);

    void onVolumeChange(AudioTile track, int currentVolume, int changeValue);

    void onBufferingUpdate(AudioTile track, int bufferedPercentage);

    /**
     * The play list was set or refreshed; code is the source name given with the list.
     */
    void onDataSourceReset(String code);

    /**
     * 0: before the first entry, 1: past the last entry.
     */
    void onPlayPositionOutOfIndex(int code);
}

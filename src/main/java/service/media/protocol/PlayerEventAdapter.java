/*
 * No-op implementation of every OnPlayerEventListener callback. A listener can extend it and
 * override only the events it cares about instead of writing all thirteen methods. Each body is
 * empty and ignores its arguments, so any event a subclass does not override is silently dropped,
 * including errors, releases and out-of-range play positions.
 */
package service.media.protocol;

import service.media.model.AudioTile;

public class PlayerEventAdapter implements OnPlayerEventListener {

    @Override
    public void onTrackChange(AudioTile track) {
    }

    @Override
    public void onStart(AudioTile track) {
    }

    @Override
    public void onPaused(AudioTile track) {
    }

    @Override
    public void onStop(AudioTile track) {
    }

    @Override
    public void onCompletion(AudioTile track) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onProgressChange(AudioTile track, int position, int duration) {
    }

    @Override
    public void onSeekTo(AudioTile track) {
    }

    @Override
    public void onVolumeChange(AudioTile track, int currentVolume, int changeValue) {
    }

    @Override
    public void onBufferingUpdate(AudioTile track, int bufferedPercentage) {
    }

    @Override
    public void onDataSourceReset(String code) {
    }

    @Override
    public void onPlayPositionOutOfIndex(int code) {
    }
}

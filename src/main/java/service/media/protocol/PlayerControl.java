/*
 * Declares playback commands: play by list position, toggle, seek, rate, volume, pause, stop and
 * neighbour checks.
 */
package service.media.protocol;

public interface PlayerControl {
    void play(int position);

    boolean setRate(float rate);

    void playOrPause();
    void seekTo(int msec);
    void setVolume(int volume);
    void pause();
    void stop();

    boolean hasNext();
    boolean hasPrev();

    void refreshVolume();
}

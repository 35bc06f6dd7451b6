/*
 * Contract to stop playback, ask isPlaying, and read the ids from getPlayingColId and
 * getPlayingAudioId.
 */
package business.interfaces;

/**
 * 播放状态
 */
public interface IPlayer {

    void stop();

    boolean isPlaying();

    String getPlayingColId();

    String getPlayingAudioId();
}

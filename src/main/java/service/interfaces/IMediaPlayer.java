/*
 * Declares queries for the current album id, the audio id and whether audio is playing.
 */
package service.interfaces;

import java.io.Serializable;

/**
 * 播放器状态
 */
public interface IMediaPlayer extends Serializable {

    String getColIdFromPlayer();

    String getAudioIdFromPlayer();

    boolean isPlaying();
}

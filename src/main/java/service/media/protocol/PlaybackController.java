package service.media.protocol;

/**
 * The whole player as bound clients see it.
 */
public interface PlaybackController extends MediaSource, PlayerControl, PlayerState {
}

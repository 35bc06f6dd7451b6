package calranex.business.mediaplay.play.presentation.view.callback;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import uniform.custom.bean.AudioEntity;
import uniform.custom.widget.gesture.ISwipeGestureListener;

/**
 * 当前播放列表的view层接口
 */

public interface PlayQueueSwipeCallback extends ISwipeGestureListener {

    void showAudioDetail(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity);

    void showError(Exception e);

    void showMessage(String s);

    void setPlaying(boolean isPlaying);

    /**
     * Takes both the playing and the paused flag, so one call sets the whole play state.
     */
    void setPlayState(boolean isPlaying, boolean Pause);

    void setLoading(boolean b);

    void setFavorite(boolean b);

    void onClose();

    void onPlayStart();

    void onPlayNext();

    void onPlayPrevious();

    void onRetry();
}

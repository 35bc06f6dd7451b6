/*
 * Beyond the swipe gestures inherited from ISwipeGestureListener, the player view handles playback
 * button state, audio info refresh, play-queue load results, loading indicators, and the outcomes
 * of subscribe and like requests.
 */
package calranex.business.mediaplay.play.presentation.view.callback;

import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;

import uniform.custom.widget.gesture.ISwipeGestureListener;

/**
 * 当前播放列表的view层接口
 */

public interface PlayQueueSwipeCallback extends ISwipeGestureListener {

    void setRecogEntrySwitch(boolean playing);

    void updateAudioInfo();

    void updatePlayButtonState(boolean isPlaying);

    /**
     * The queue is loaded; audioEntity is the audio after the current one (null at the end).
     */
    void getPlayListResultOk(PlayQueueListEntity playQueueListEntity, AudioEntity audioEntity);

    /**
     * Called instead of getPlayListResultOk when the queue cannot be loaded.
     */
    void getPlayListResultFail();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoading();

    void updateSubscribeStateOk(boolean subscribed, boolean successTost);

    void updateSubscribeStateFail(Exception e);

    void updateLikeStateOk(boolean isLiked);

    void updateLikeStateFail(String msg);
}

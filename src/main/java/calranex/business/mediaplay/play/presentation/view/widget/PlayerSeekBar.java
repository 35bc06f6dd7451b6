/*
 * A SeekBar whose only addition is setLoading, which disables the bar while loading and enables it
 * otherwise, so the last call decides whether dragging works.
 */
package calranex.business.mediaplay.play.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放进度条：缓冲中不能拖动
 */
public class PlayerSeekBar extends SeekBar {

    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoading(boolean loading) {
        setEnabled(!loading);
    }
}

/*
 * Declares showing the floating play button on an activity, optionally forced, and hiding it
 * again.
 */
package service.interfaces;

import android.app.Activity;

import java.io.Serializable;

/**
 * 悬浮播放按钮
 */
public interface IQuickPlay extends Serializable {

    void showQuick(Activity activity);

    void showQuick(Activity activity, boolean forceShow);

    void hideQuick(Activity activity);
}

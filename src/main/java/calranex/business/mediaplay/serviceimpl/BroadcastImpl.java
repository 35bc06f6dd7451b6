/*
 * Opens the lock-screen player page when the screen turns off while PlayManager reports that
 * playback is active. The receiver is registered on the context held by AppContextHolder as soon
 * as an instance is constructed.
 */
package calranex.business.mediaplay.serviceimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.arouter.launcher.ARouter;

import calranex.business.mediaplay.play.manager.PlayManager;

import uniform.custom.utils.AppContextHolder;

/**
 * 系统广播：屏幕关闭时如果正在播放，打开锁屏播放页
 */
public class BroadcastImpl {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && PlayManager.getInstance().isPlaying()) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the navigation starts from a receiver's
                // context and not from an activity.
                ARouter.getInstance().build("/player/lock")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(context);
            }
        }
    };

    public BroadcastImpl() {
        AppContextHolder.getInstance().context.registerReceiver(screenOffReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}

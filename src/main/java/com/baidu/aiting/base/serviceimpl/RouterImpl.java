/*
 * The checks run in a fixed order: scheme first, then path, then ARouter. An http link whose path
 * happens to be the control path therefore still opens as a web page.
 */
package com.baidu.aiting.base.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import service.interfaces.IRouter;
import service.interfaces.ServiceTransfer;

/**
 * Opens a URL: web links in the hybrid web page, player control actions
 * (bdaiting://.../action/player/control?pause|resume) on the playback service, and every other
 * scheme URL through the route table.
 */
public class RouterImpl implements IRouter {

    private static final String PLAYER_CONTROL = "/action/player/control";
    private static final String ACTION_PLAY_OR_PAUSE = "com.baidu.soundroad.ACTION_MEDIA_PLAY_OR_PAUSE";

    @Override
    public void route(Context context, String url) {
        // A null or empty URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            ARouter.getInstance().build("/webview/hybrid").withString("url", url).navigation(context);
        } else if (PLAYER_CONTROL.equals(uri.getPath())) {
            boolean playing = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();
            String query = uri.getQuery();
            // With query "pause" while playing, the toggle intent is sent. With "pause" while
            // paused, or any other query, nothing is sent, because the one action toggles and
            // would do the opposite of what was asked.
            if (("pause".equals(query) && playing) || ("resume".equals(query) && !playing)) {
                Intent intent = new Intent(ACTION_PLAY_OR_PAUSE);
                // The playback service is addressed by its class name within this app's context.
                intent.setClassName(context, "service.media.service.PlaybackService");
                context.startService(intent);
            }
        } else {
            // The whole URI goes to ARouter, which resolves it against the route table.
            ARouter.getInstance().build(uri).navigation(context);
        }
    }
}

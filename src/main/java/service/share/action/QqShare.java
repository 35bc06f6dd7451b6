/*
 * Builds a QQ share request as a Bundle and sends it through the Tencent instance that
 * ShareWrapper holds. A track and an album differ only in req_type and the extra audio_url key;
 * albums reuse sharePage. share is protected, so QzoneShare can send the same bundle to Zone
 * instead.
 */
package service.share.action;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.calranex.R;
import com.tencent.tauth.Tencent;

import service.share.ShareWrapper;
import service.share.model.AlbumModel;
import service.share.model.AudioModel;
import uniform.custom.utils.ToastUtils;

/**
 * Shares to a QQ chat: a track as audio, an album or page as a link with its picture. Without QQ
 * on the phone it says so. The result goes to ShareWrapper's QQ listener.
 */
public class QqShare implements ShareAction {

    /**
     * req_type values: a plain link share and an audio share.
     */
    static final int TYPE_DEFAULT = 1;
    static final int TYPE_AUDIO = 2;

    @Override
    public void shareAudio(Activity activity, AudioModel audioModel) {
        // A track uses its page link as the target and adds the playable audio under audio_url.
        Bundle params = params(audioModel.title, audioModel.summary, audioModel.linkUrl, audioModel.imageUrl, TYPE_AUDIO);
        params.putString("audio_url", audioModel.audioUrl);
        share(activity, params);
    }

    @Override
    public void shareAlbum(Activity activity, AlbumModel albumModel) {
        sharePage(activity, albumModel);
    }

    @Override
    public void sharePage(Activity activity, AlbumModel albumModel) {
        share(activity, params(albumModel.title, albumModel.getText(), albumModel.getLink(), albumModel.getImage(), TYPE_DEFAULT));
    }

    /**
     * Package-private and static so QzoneShare and this class build identical keys; the image goes
     * in as a single string.
     */
    static Bundle params(String title, String summary, String targetUrl, String imageUrl, int type) {
        Bundle params = new Bundle();
        params.putInt("req_type", type);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        return params;
    }

    protected void share(Activity activity, Bundle params) {
        Tencent tencent = ShareWrapper.getInstance().getTencent();
        // With no Tencent instance or no QQ app a toast is shown and nothing is sent.
        if (tencent == null || !tencent.isQQInstalled(activity)) {
            ToastUtils.show(activity.getString(R.string.services_share_no_qq));
            return;
        }
        tencent.shareToQQ(activity, params, ShareWrapper.getInstance().getQqShareListener());
    }
}

/*
 * Wraps the content in a WeChat media object, then send fills in the title and description and
 * posts a SendMessageToWX request through ShareWrapper's IWXAPI. The target comes from scene(),
 * which is a chat here and Moments in WechatCircleShare, so subclasses change only that hook.
 */
package service.share.action;

import android.app.Activity;

import com.baidu.calranex.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import service.share.ShareWrapper;
import service.share.model.AlbumModel;
import service.share.model.AudioModel;
import uniform.custom.utils.ToastUtils;

/**
 * Shares to a WeChat chat: a track as music (its page and audio link), an album or page as a web
 * page. Without WeChat on the phone it says so.
 */
public class WechatShare implements ShareAction {

    /**
     * Hook that subclasses override to send the same message to another scene.
     */
    protected int scene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void shareAudio(Activity activity, AudioModel audioModel) {
        WXMusicObject music = new WXMusicObject();
        // The link field carries the track's page and the data field its playable audio.
        music.musicUrl = audioModel.linkUrl;
        music.musicDataUrl = audioModel.audioUrl;
        send(activity, new WXMediaMessage(music), audioModel.title, audioModel.summary);
    }

    @Override
    public void shareAlbum(Activity activity, AlbumModel albumModel) {
        sharePage(activity, albumModel);
    }

    @Override
    public void sharePage(Activity activity, AlbumModel albumModel) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = albumModel.getLink();
        // An album and a page both go out as a web page with the album's link and text.
        send(activity, new WXMediaMessage(page), albumModel.title, albumModel.getText());
    }

    private void send(Activity activity, WXMediaMessage message, String title, String description) {
        IWXAPI api = ShareWrapper.getInstance().getIwxapi();
        // With no API instance or no WeChat app a toast is shown and nothing is sent.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.show(activity.getString(R.string.services_share_no_wechat));
            return;
        }
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene();
        api.sendReq(req);
    }
}

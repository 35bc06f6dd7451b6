/*
 * Maps a ShareType to one of five ShareAction implementations and forwards an audio, album or page
 * share to it. Each of the three static methods first asks MagiRain.interceptMethod whether to
 * handle the call. Only when that returns false does it build a fresh action object and invoke the
 * matching method on it. No state is kept between calls, so the methods need no particular calling
 * order.
 */
package service.share;

import android.app.Activity;

import com.baidu.magirain.method.MagiRain;

import service.share.action.ShareAction;
import service.share.action.QzoneShare;
import service.share.action.QqShare;
import service.share.action.WechatShare;
import service.share.action.WechatCircleShare;
import service.share.action.WeiboShare;
import service.share.model.AlbumModel;
import service.share.model.AudioModel;

/**
 * 分享帮助类
 */
public class ShareHelper {


    /**
     * 音频分享到社交平台
     */
    public static void shareAudio(Activity activity, ShareType shareType, AudioModel audioModel) {
        // When interceptMethod returns true, doElseIfBody runs in place of the whole share path
        // and no ShareAction is created.
        if(MagiRain.interceptMethod(null,new Object[]{activity,shareType,audioModel},"service/share/ShareHelper","shareAudio","V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AudioModel;")){
            MagiRain.doElseIfBody();
        }else {
            ShareAction shareAction = null;
            // Switching on a null shareType throws NullPointerException, and any ShareType value
            // without a case here leaves shareAction null.
            switch (shareType){
                case SHARE_WECHAT_CIRCLE:
                    shareAction= new WechatCircleShare();
                    break;
                case SHARE_WECHAT:
                    shareAction= new WechatShare();
                    break;
                case SHARE_QZON:
                    shareAction= new QzoneShare();
                    break;
                case SHARE_QQ:
                    shareAction= new QqShare();
                    break;
                case SHARE_WEIBO:
                    shareAction= new WeiboShare();
                    break;
            }

            // The null check turns an unmatched type into a silent no-op instead of a crash; a
            // type other than the five listed shares nothing.
            if(shareAction!=null){
                shareAction.shareAudio(activity, audioModel);
            }

        }
    }


    /**
     * 专辑分享到社交平台
     */
    public static void shareAlbum(Activity activity, ShareType shareType, AlbumModel albumModel) {
        if(MagiRain.interceptMethod(null,new Object[]{activity,shareType,albumModel},"service/share/ShareHelper","shareAlbum","V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AlbumModel;")){
            MagiRain.doElseIfBody();
        }else {
            ShareAction shareAction = null;
            // This is the same five-way mapping as in shareAudio, so a change to one platform's
            // class must be made in all three switches.
            switch (shareType){
                case SHARE_WECHAT_CIRCLE:
                    shareAction= new WechatCircleShare();
                    break;
                case SHARE_WECHAT:
                    shareAction= new WechatShare();
                    break;
                case SHARE_QZON:
                    shareAction= new QzoneShare();
                    break;
                case SHARE_QQ:
                    shareAction= new QqShare();
                    break;
                case SHARE_WEIBO:
                    shareAction= new WeiboShare();
                    break;
            }

            if(shareAction!=null){
                shareAction.shareAlbum(activity, albumModel);
            }

        }
    }


    /**
     * 整站分享
     */
    public static void sharePage(Activity activity, ShareType shareType, AlbumModel albumModel) {
        if(MagiRain.interceptMethod(null,new Object[]{activity,shareType,albumModel},"service/share/ShareHelper","sharePage","V", "Landroid/app/Activity;Lservice/share/ShareType;Lservice/share/model/AlbumModel;")){
            MagiRain.doElseIfBody();
        }else {
            ShareAction shareAction = null;
            // Same mapping again; each call creates a new action object, so nothing set on one
            // ShareAction carries over to the next share.
            switch (shareType){
                case SHARE_WECHAT_CIRCLE:
                    shareAction= new WechatCircleShare();
                    break;
                case SHARE_WECHAT:
                    shareAction= new WechatShare();
                    break;
                case SHARE_QZON:
                    shareAction= new QzoneShare();
                    break;
                case SHARE_QQ:
                    shareAction= new QqShare();
                    break;
                case SHARE_WEIBO:
                    shareAction= new WeiboShare();
                    break;
            }
            if(shareAction!=null){
                // The AlbumModel goes to the action's sharePage method rather than shareAlbum, so
                // one model type drives both album and page sharing and the action decides how
                // each is presented.
                shareAction.sharePage(activity, albumModel);
            }
        }

    }

}

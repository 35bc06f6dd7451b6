/*
 * Builds a bottom-anchored share dialog from the dialog_share layout and wires its five platform
 * views to ShareHelper. shareAudio, shareAlbum and sharePage differ only in which ShareHelper
 * method they call and which action string they record through ServiceTransfer's getCtj().addAct.
 * Each anonymous listener captures the final activity and model parameters, so they stay
 * referenced for as long as the dialog holds those listeners. Every public method and every
 * listener first consults MagiRain.interceptMethod and runs its own body only when that returns
 * false.
 */
package service.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import service.share.model.AlbumModel;
import service.share.model.AudioModel;
import uniform.custom.R;
import uniform.custom.widget.DialogBuilder;
import uniform.custom.widget.LayoutDialogBuilder;

/**
 * 分享工具类
 */
public class ShareUtil {


    /**
     * 音频分享对话框
     */

    public static void shareAudio(final Activity activity, final AudioModel audioModel) {
        // If interception applies, no dialog is built or shown. Otherwise the chain builds the
        // dialog, and the cast after setGravity is what lets it call setLayout next; it throws
        // ClassCastException if DialogBuilder.create returns a builder of another type.
        if (MagiRain.interceptMethod(null, new Object[]{activity, audioModel}, "service/share/ShareUtil", "shareAudio", "V", "Landroid/app/Activity;Lservice/share/model/AudioModel;")) {
            MagiRain.doElseIfBody();
        } else {
            ((LayoutDialogBuilder) DialogBuilder.create(activity)
                    .setGravity(Gravity.BOTTOM))
                    .setLayout(R.layout.dialog_share)
                    .setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                        // The circle view shares the captured audio as SHARE_WECHAT_CIRCLE and
                        // then records the click.
                        @Override
                        public void onClick(View v) {
                            // Each listener passes itself, the clicked view and its own distinct
                            // key string to interceptMethod. Across this class the keys run from
                            // ShareUtil$1 to ShareUtil$15, and this one is ShareUtil$5.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$5", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // Audio sharing calls ShareHelper before recording the action, so
                                // if the share throws, the click is not recorded. The album and
                                // page dialogs record first.
                                ShareHelper.shareAudio(activity, ShareType.SHARE_WECHAT_CIRCLE, audioModel);
                                // Action names in this dialog use the mediaplay_play_ prefix plus
                                // a platform part, e.g. the circle view records
                                // mediaplay_play_friend_circle_share_click.
                                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_friend_circle_share_click");
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The WeChat view uses key ShareUtil$4 and follows the same order as
                            // the circle listener: share first, then record.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$4", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ShareHelper.shareAudio(activity, ShareType.SHARE_WECHAT, audioModel);
                                // The recorded name spells the platform as we_chat while the enum
                                // uses SHARE_WECHAT, so searches for an action must use the exact
                                // string.
                                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_we_chat_share_click");
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The qzon view maps to SHARE_QZON, but its recorded name says
                            // qq_space, so the view id, enum and action name don't spell this
                            // platform the same way.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$3", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ShareHelper.shareAudio(activity, ShareType.SHARE_QZON, audioModel);
                                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_qq_space_share_click");
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The QQ view uses key ShareUtil$2 and maps to SHARE_QQ, recording
                            // mediaplay_play_qq_share_click after the share call returns.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$2", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ShareHelper.shareAudio(activity, ShareType.SHARE_QQ, audioModel);
                                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_qq_share_click");
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Weibo view uses key ShareUtil$1. The keys count down from $5 at
                            // the top of the chain to $1 at the bottom.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$1", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ShareHelper.shareAudio(activity, ShareType.SHARE_WEIBO, audioModel);
                                // After this view, the cancel view is registered with a null
                                // listener, so this code makes no share or record call for it, and
                                // show() then displays the finished dialog.
                                ServiceTransfer.getInstance().getCtj().addAct("mediaplay_play_weibo_share_click");
                            }
                        }
                    })
                    .setOnClickListener(R.id.tv_cancel, (View.OnClickListener) null)
                    .show();
        }
    }

    /**
     * 专辑分享对话框
     */

    public static void shareAlbum(final Activity activity, final AlbumModel albumModel) {
        // Builds the same dialog as shareAudio, but each click records an album_detail_ action and
        // then calls ShareHelper.shareAlbum with the captured albumModel. If interception applies,
        // nothing is shown.
        if (MagiRain.interceptMethod(null, new Object[]{activity, albumModel}, "service/share/ShareUtil", "shareAlbum", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;")) {
            MagiRain.doElseIfBody();
        } else {
            ((LayoutDialogBuilder) DialogBuilder.create(activity)
                    .setGravity(Gravity.BOTTOM))
                    .setLayout(R.layout.dialog_share)
                    .setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The album listeners' keys run from ShareUtil$10 on the circle view
                            // down to ShareUtil$6 on the Weibo view.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$10", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // Recording happens before sharing here, so the action is counted
                                // even if ShareHelper.shareAlbum throws.
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_friend_circle_share_click");
                                ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT_CIRCLE, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$9", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // Same order as the circle listener: record
                                // album_detail_we_chat_share_click, then share the album as
                                // SHARE_WECHAT.
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_we_chat_share_click");
                                ShareHelper.shareAlbum(activity, ShareType.SHARE_WECHAT, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$8", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // As in the audio dialog, the qzon view records a qq_space name
                                // while sharing with SHARE_QZON.
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_qq_space_share_click");
                                ShareHelper.shareAlbum(activity, ShareType.SHARE_QZON, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$7", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The QQ view records album_detail_qq_share_click, then hands the
                                // album to ShareHelper with SHARE_QQ.
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_qq_share_click");
                                ShareHelper.shareAlbum(activity, ShareType.SHARE_QQ, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$6", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The Weibo view is the last platform listener in this chain; the
                                // cancel view after it gets a null listener, as in shareAudio.
                                ServiceTransfer.getInstance().getCtj().addAct("album_detail_weibo_share_click");
                                ShareHelper.shareAlbum(activity, ShareType.SHARE_WEIBO, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.tv_cancel, (View.OnClickListener) null)
                    .show();
        }
    }

    /**
     * 整站分享
     */
    public static void sharePage(final Activity activity, final AlbumModel albumModel) {
        // Builds the same dialog again for page sharing. Actions use the discovery_listener_list_
        // prefix, and clicks go to ShareHelper.sharePage, which also takes an AlbumModel rather
        // than a separate page model.
        if (MagiRain.interceptMethod(null, new Object[]{activity, albumModel}, "service/share/ShareUtil", "sharePage", "V", "Landroid/app/Activity;Lservice/share/model/AlbumModel;")) {
            MagiRain.doElseIfBody();
        } else {
            ((LayoutDialogBuilder) DialogBuilder.create(activity)
                    .setGravity(Gravity.BOTTOM))
                    .setLayout(R.layout.dialog_share)
                    .setOnClickListener(R.id.ll_share_wechat_circle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page listeners' keys run from ShareUtil$15 on the circle view
                            // down to ShareUtil$11 on the Weibo view, continuing after the album
                            // dialog's range.
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$15", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The action is recorded before sharing, matching the album dialog
                                // rather than the audio one.
                                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_friend_circle_share_click");
                                ShareHelper.sharePage(activity, ShareType.SHARE_WECHAT_CIRCLE, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_wechat, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$14", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The WeChat view records
                                // discovery_listener_list_we_chat_share_click, then shares the
                                // page as SHARE_WECHAT.
                                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_we_chat_share_click");
                                ShareHelper.sharePage(activity, ShareType.SHARE_WECHAT, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qzon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$13", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                // The recorded name uses qq_space while the share type is
                                // SHARE_QZON, as in the other two dialogs.
                                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_qq_space_share_click");
                                ShareHelper.sharePage(activity, ShareType.SHARE_QZON, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_qq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$12", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_qq_share_click");
                                // The QQ view records first and then calls ShareHelper.sharePage
                                // with SHARE_QQ.
                                ShareHelper.sharePage(activity, ShareType.SHARE_QQ, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.ll_share_weibo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/share/ShareUtil$11", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                ServiceTransfer.getInstance().getCtj().addAct("discovery_listener_list_weibo_share_click");
                                // The Weibo share is the last platform action; the same
                                // null-listener cancel registration and show() end this chain.
                                ShareHelper.sharePage(activity, ShareType.SHARE_WEIBO, albumModel);
                            }
                        }
                    })
                    .setOnClickListener(R.id.tv_cancel, (View.OnClickListener) null)
                    .show();
        }
    }
}

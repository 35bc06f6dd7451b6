/*
 * Maps a welcome data type code to a kind of pop-up. showDialog fills the shared dialog_welcome
 * layout with the fields that kind reads, and the confirm button then runs the kind's action. For
 * HUODONG and DIVERSION, the action claims a gift through the doings manager and routes after it
 * succeeds. For the other kinds, it navigates to an album page, the player or a routed page.
 * switchType picks the constant, and open runs the action; route is used by the URL-based targets.
 */
package com.baidu.aiting.main.presentation.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;
import com.baidu.calranex.main.data.model.WelcomeEntity;

import business.interfaces.BusinessHub;
import business.interfaces.IDoingsManager;
import service.interfaces.ServiceTransfer;

/**
 * The pop-ups of the main screen, one per WelcomeEntity data type: an activity gift, a diversion
 * gift (zdl), a recommended album, a recommended track, a recommended theme; a forced update and a
 * normal update, which MainActivity opens itself.
 */
public enum DialogEnum {
    /**
     * The int codes are the data type values that switchType matches; for example, 3 gives ALBUM,
     * and an unlisted code such as 9 gives NONE.
     */
    NONE(0), HUODONG(1), DIVERSION(2), ALBUM(3), AUDIO(4), THEME(5), FORCE_UPDATE(6), UPDATE(7);

    private final int type;

    DialogEnum(int type) {
        this.type = type;
    }

    /**
     * Scans values() in order and returns NONE rather than null for an unknown code, so a caller
     * can call showDialog on the result directly.
     */
    public static DialogEnum switchType(int type) {
        for (DialogEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return NONE;
    }

    public void showDialog(final Activity activity, WelcomeEntity entity, final String wapData,
                           boolean fromStoredMessage) {
        // NONE and a missing info show nothing, but entity and entity.data must be non-null,
        // because they are dereferenced here.
        if (this == NONE || entity.data.info == null) {
            return;
        }
        // These defaults serve HUODONG and every kind without its own case; each case below
        // overrides only the fields its kind reads differently.
        final WelcomeEntity.Data.Info info = entity.data.info;
        String cover = info.photoUrl;
        String title = info.title;
        String desc = info.showTxt;
        String button = info.successText;
        switch (this) {
            case DIVERSION:
                desc = info.contentDesc;
                button = info.dialogPositiveDesc;
                break;
            case ALBUM:
                // collection_id and collection_name bind twice in WelcomeEntity.Info; fastjson fills
                // the later fields (audioCollectionId, audioCollectionName)
                cover = info.coverUrl;
                title = info.audioCollectionName;
                desc = info.recomDesc;
                break;
            case AUDIO:
                cover = info.coverUrl;
                title = info.audioName;
                desc = info.audioCollectionName;
                break;
            case THEME:
                cover = info.themeCoverUrl;
                title = info.themeTitle;
                desc = info.themeDesc;
                break;
            default:
                break;
        }
        WapDataDialog dialog = WapDataDialog.createDialog(activity);
        dialog.context = activity;
        // When the server sends no button text, the confirm label falls back to the
        // str_main_welcome_open string resource.
        dialog.setLayout(R.layout.dialog_welcome)
                .setText(R.id.tv_dialog_title, title)
                .setText(R.id.tv_dialog_desc, desc)
                .setText(R.id.tv_confirm, TextUtils.isEmpty(button) ? activity.getString(R.string.str_main_welcome_open) : button)
                .setOnClickListener(R.id.iv_cancel, null)
                .setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // info and wapData are captured when the dialog is built, so the action
                        // uses those values and not any later ones.
                        open(activity, info, wapData);
                    }
                });
        dialog.setImageUrl(R.id.iv_cover, cover);
        dialog.show();
    }

    private void open(final Activity activity, final WelcomeEntity.Data.Info info, String wapData) {
        switch (this) {
            case HUODONG:
                // The route runs only after the gift is received; onFailure is empty, so a failed
                // claim leaves the user where they are.
                BusinessHub.getInstance().getDoingsManager().receiveHuoDongBook(info.businessType, info.businessId,
                        info.businessExpire, info.businessSign, new IDoingsManager.HuoDongBookCallback() {
                            @Override
                            public void onSuccess() {
                                route(activity, info.routeUrl);
                            }

                            @Override
                            public void onFailure(Exception e) {
                            }
                        });
                break;
            case DIVERSION:
                // The channel and collection id come from the download-page message in wapData,
                // while the expiry and signature come from the server's info.
                BusinessHub.getInstance().getDoingsManager().receiveDiversionBook(
                        WapDataUtil.getValueFromWapData(wapData, "zdl_channel"),
                        WapDataUtil.getValueFromWapData(wapData, "zdl_collection_id"), info.zdlExpire, info.zdlSign,
                        new IDoingsManager.DiversionBookCallback() {
                            @Override
                            public void onSuccess() {
                                route(activity, info.zdlRoute);
                            }

                            @Override
                            public void onFailure(Exception e) {
                            }
                        });
                break;
            case ALBUM:
                // Uses audioCollectionId, the same field that supplied the ALBUM title shown in
                // the dialog.
                ARouter.getInstance().build("/album/page").withString("albumId", info.audioCollectionId).navigation(activity);
                break;
            case AUDIO:
                ARouter.getInstance().build("/player/page").withString("mode", "normal")
                        .withString("albumId", info.audioCollectionId).withString("audioId", info.audioId)
                        .navigation(activity);
                break;
            case THEME:
                route(activity, info.routeUrl);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty URL is skipped, so a gift with no route is still claimed but nothing opens.
     */
    private static void route(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            ServiceTransfer.getInstance().getRouter().route(activity, url);
        }
    }
}

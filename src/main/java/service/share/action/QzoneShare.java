/*
 * Sends QqShare's bundles to Zone after replacing the single imageUrl string with a list, which is
 * empty when no image was given.
 */
package service.share.action;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.calranex.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import service.share.ShareWrapper;
import uniform.custom.utils.ToastUtils;

/**
 * Shares to QQ Zone, with the same content as QqShare; Zone takes its pictures as a list.
 */
public class QzoneShare extends QqShare {

    @Override
    protected void share(Activity activity, Bundle params) {
        Tencent tencent = ShareWrapper.getInstance().getTencent();
        if (tencent == null || !tencent.isQQInstalled(activity)) {
            ToastUtils.show(activity.getString(R.string.services_share_no_qq));
            return;
        }
        ArrayList<String> images = new ArrayList<String>();
        if (params.getString("imageUrl") != null) {
            images.add(params.getString("imageUrl"));
        }
        // Writing a list under the same key replaces the string value there.
        params.putStringArrayList("imageUrl", images);
        tencent.shareToQzone(activity, params, ShareWrapper.getInstance().getQqShareListener());
    }
}

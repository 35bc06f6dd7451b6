/*
 * Shares a track, album or page to Weibo by handing the text to the Weibo app through a send
 * intent. Audio uses its title and linkUrl. Albums and pages use the title and
 * AlbumModel.getLink(), which is the first non-empty link field. If the Weibo package is not
 * installed, a toast is shown and nothing is sent.
 */
package service.share.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.calranex.R;

import service.share.model.AlbumModel;
import service.share.model.AudioModel;
import uniform.custom.utils.ToastUtils;

/**
 * Shares to Weibo by handing the text and link to the Weibo app. Without Weibo on the phone it
 * says so.
 */
public class WeiboShare implements ShareAction {

    static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    public void shareAudio(Activity activity, AudioModel audioModel) {
        share(activity, audioModel.title, audioModel.linkUrl);
    }

    @Override
    public void shareAlbum(Activity activity, AlbumModel albumModel) {
        sharePage(activity, albumModel);
    }

    @Override
    public void sharePage(Activity activity, AlbumModel albumModel) {
        share(activity, albumModel.title, albumModel.getLink());
    }

    private void share(Activity activity, String title, String link) {
        try {
            // Only an installed-package check: NameNotFoundException means Weibo is absent, so the
            // method stops before building the intent.
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(activity.getString(R.string.services_share_no_weibo));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Pinning the package makes the send go straight to Weibo instead of opening the system
        // share chooser.
        intent.setPackage(WEIBO_PACKAGE);
        // Title and link travel together as one plain-text body, separated by a single space.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + link);
        activity.startActivity(intent);
    }
}

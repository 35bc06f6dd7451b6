/*
 * Drives ShareUtil's share dialog on a real activity under Robolectric. Each test opens the dialog
 * for a track, album or page model and clicks one platform button. It then checks the resulting
 * toast or started intent, and the last act logged through NLog. Without the app installed, a
 * toast says it is missing; with the Weibo package installed, a text intent goes to that package.
 * Before each test, Backend points the app at the test server.
 */
package service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.ctj.nlog.NLog;
import service.share.model.AlbumModel;
import service.share.model.AudioModel;
import uniform.custom.R;

/** The share dialog for a track, an album and a page; each button hands the model on. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    @Before
    public void useBackend() {
        testsupport.Backend.use();
    }


    private Activity activity() {
        // The permission is granted before the activity is built, so it is in place during setup.
        // Each call builds a fresh activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
    }

    private void click(int id) {
        // Acts on the most recently shown dialog, so each share call must come before its click.
        // The main looper is idled after the click so that posted work, such as the toast and the
        // log event, has run before the asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object lastAct() {
        // Takes the last event sent, which is the one from the click just made. An empty list
        // makes get(-1) throw.
        Map<String, Object> event = NLog.sent.get(NLog.sent.size() - 1);
        return event.get("act");
    }

    @Test
    public void shareATrack() {
        AudioModel audio = new AudioModel();
        audio.title = "第一集";
        audio.linkUrl = "http://127.0.0.1/audiobook/audioinfo/1.html";
        ShareUtil.shareAudio(activity(), audio);
        click(R.id.ll_share_wechat);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("mediaplay_play_we_chat_share_click", lastAct());
        // A second share call opens a new dialog for the Weibo button.
        ShareUtil.shareAudio(activity(), audio);
        click(R.id.ll_share_weibo);
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        assertEquals("mediaplay_play_weibo_share_click", lastAct());
    }

    @Test
    public void shareAnAlbum() {
        AlbumModel album = new AlbumModel();
        album.title = "三体";
        album.shareUrl = "http://127.0.0.1/calranex/albuminfo/1001.html";
        ShareUtil.shareAlbum(activity(), album);
        click(R.id.ll_share_qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals("album_detail_qq_share_click", lastAct());
    }

    @Test
    public void shareAPageToAnInstalledWeibo() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        Activity activity = activity();
        // With the package installed, the Weibo button starts an intent instead of showing a
        // toast. Its text is the title, a space, then the URL.
        shadowOf(activity.getPackageManager()).installPackage(weibo);
        AlbumModel page = new AlbumModel();
        page.title = "专题";
        page.url = "http://127.0.0.1/calranex/theme";
        ShareUtil.sharePage(activity, page);
        click(R.id.ll_share_weibo);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("专题 http://127.0.0.1/calranex/theme", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("discovery_listener_list_weibo_share_click", lastAct());
    }
}

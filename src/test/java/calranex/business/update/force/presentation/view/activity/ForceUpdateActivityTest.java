/*
 * Tests the forced update screen reached through /update/force. A dialog there survives back
 * presses; confirming downloads the package and starts the installer, and a failed download offers
 * a retry. open loads update-force.json into the backend, grants storage permission and waits for
 * ForceUpdateManager to report a forced update. It then routes to the activity and keeps its
 * controller in a field, which close destroys after each test. Dialog changes are followed through
 * ShadowDialog.getLatestDialog, polled by waitForDialog while the main looper is idled.
 */
package calranex.business.update.force.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import calranex.business.update.force.manager.ForceUpdateManager;
import testsupport.Backend;

/** The forced update (/update/force): a dialog that stays, the download, and a failed download. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the app folders of the first test that used it; each test has new ones. */
    @Before
    public void forgetOldFolders() throws Exception {
        // sCache is a private static field, hence setAccessible and get(null).
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Every test must call this first, since it assigns the controller that close tears down.
     */
    private ForceUpdateActivity open() throws InterruptedException {
        Backend.use("src/test/resources/update-force.json");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final AtomicBoolean fetched = new AtomicBoolean();
        ForceUpdateManager.getInstance().getUpdateInfo(new ForceUpdateManager.OnGetUpdateInfoListener() {
            @Override
            public void onSuccess() {
                fetched.set(true);
            }
        });
        // Polls for up to 300 rounds of 10 ms, about three seconds, idling the main looper each
        // round so the success callback can run.
        for (int i = 0; i < 300 && !fetched.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ForceUpdateManager.getInstance().isForceUpdate());
        ARouter.getInstance().build("/update/force").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup();
        return activity.get();
    }

    /**
     * Assigned in open; close calls it after each test, so every test must have called open.
     */
    private ActivityController<ForceUpdateActivity> activity;

    @After
    public void close() {
        activity.pause().stop().destroy();
    }

    /**
     * Polls for up to about three seconds until a different dialog appears. On timeout it returns
     * the latest dialog anyway, which may still be previous.
     */
    private Dialog waitForDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == previous; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedDialogStaysAndUpdateDownloads() throws Exception {
        ForceUpdateActivity activity = open();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.changelog)).getText().toString().contains("重要更新"));
        // neither back nor a tap outside closes it
        update.onBackPressed();
        // Returning true means the activity consumed the back key.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(update.isShowing());

        // Confirming replaces the update dialog with a progress dialog.
        update.findViewById(R.id.ensure_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.findViewById(R.id.progress_text_view) != null);
        // When the download finishes, a new dialog with an install button takes the progress
        // dialog's place.
        Dialog finished = waitForDialog(progress);
        assertTrue(finished.findViewById(R.id.tv_force_update_install) != null);
        // The installer is started with the Android package archive MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress dialog keeps its last text after it is replaced.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_text_view)).getText().toString());
    }

    @Test
    public void aFailedDownloadOffersToRetry() throws Exception {
        open();
        // Appending "99" to the download URL makes the download fail.
        ForceUpdateManager.getInstance().getUpdateEntity().downloadUrl += "99";
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Dialog retry = waitForDialog(progress);
        assertTrue(retry.isShowing());
        // The progress dialog is dismissed when the retry dialog appears.
        assertTrue(!progress.isShowing());
        assertEquals("下载失败，是否重新下载", ((TextView) retry.findViewById(R.id.uniform_dialog_title)).getText().toString());
        // retry downloads again
        retry.findViewById(R.id.positive).performClick();
        // Retrying shows a progress dialog again.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.findViewById(R.id.progress_text_view) != null);
        // The URL still carries "99", so the second attempt fails too and again ends in a titled
        // dialog.
        assertTrue(waitForDialog(again).findViewById(R.id.uniform_dialog_title) != null);
    }
}

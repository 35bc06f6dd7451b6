/*
 * Covers the Settings screen: toggles saved to preferences and reread by a second instance, cache
 * clearing, the update row, login and logout together with the download records that logout
 * clears, and the interests page that Settings opens. Each test opens Settings through its ARouter
 * route and takes the started activity with Screens.next. The interests test writes through
 * InterestActivity to the server-side user and checks the stored array, in one case while holding
 * the Store.class monitor across the tap.
 */
package calranex.business.usercenter.setting.presentation.view.activity;

import static calranex.business.usercenter.mylisten.presentation.view.activity.MyPlayHistoryActivityTest.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import calranex.business.usercenter.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.aiting.interest.presentation.view.activity.InterestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Store;
import service.download.database.DownloadDatabase;
import service.download.database.model.DownloadRecord;
import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;
import uniform.custom.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Before
    public void setUp() throws Exception {
        Backend.use();
        Screens.useRouter();
    }

    private SettingActivity open() {
        ARouter.getInstance().build("/userCenter/setting").navigation(RuntimeEnvironment.getApplication());
        return Screens.next(SettingActivity.class);
    }

    /** The switches persist; clear cache; check for update reaches the update manager. */
    @Test
    public void switchesPersistCacheAndUpdate() throws Exception {
        SettingActivity activity = open();
        // Each getBoolean default below is the opposite of the value expected, so an assert passes
        // only if the click wrote a value: flow_remind and playing_no_lock become false, and
        // flow_download becomes true.
        ToggleButton remind = (ToggleButton) activity.findViewById(R.id.tb_flow_remind);
        assertTrue(remind.isChecked());
        remind.performClick();
        activity.findViewById(R.id.tb_not_lock).performClick();
        assertFalse(PreferenceUtils.getInstance().getBoolean("flow_remind", true));
        assertFalse(PreferenceUtils.getInstance().getBoolean("playing_no_lock", true));
        activity.findViewById(R.id.tb_flow_download).performClick();
        assertTrue(PreferenceUtils.getInstance().getBoolean("flow_download", false));

        // A second instance must show the stored values, not what is in memory.
        SettingActivity again = open();
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_flow_remind)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_not_lock)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_flow_download)).isChecked());

        again.findViewById(R.id.fl_clear_cache).performClick();
        // The cache label reads 0k right after the click, while the toast comes later and is
        // waited for.
        assertEquals("0k", ((TextView) again.findViewById(R.id.tv_cache)).getText().toString());
        MainLooper.waitUntil("cleared toast", () -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        // the server has a newer version: its change log is offered
        Backend.use("src/test/resources/update-normal.json");
        again.findViewById(R.id.fl_version_update).performClick();
        MainLooper.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.changelog) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.changelog)).length() > 0);
    }

    /** Log in from settings; logout asks first, then logs out and clears the downloads. */
    @Test
    public void loginAndLogout() throws Exception {
        PassportManager.getInstance().logout();
        // The record points at a port with no server; only its database entry matters, and it is
        // checked to be gone after logout.
        DownloadRecord record = new DownloadRecord();
        record.albumId = "1001";
        record.audioId = "200001";
        record.url = "http://127.0.0.1:9/none";
        DownloadDatabase.getInstance().start(RuntimeEnvironment.getApplication(), record, null);
        SettingActivity activity = open();
        // The logout entry is hidden while logged out, and the login click logs in without a wait.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_logout).getVisibility());
        activity.findViewById(R.id.tv_login).performClick();
        assertTrue(PassportManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_logout).getVisibility());

        // The logout click only shows the logoutFragment prompt, and the user stays logged in
        // until tv_enter_exit is tapped.
        activity.findViewById(R.id.tv_logout).performClick();
        MainLooper.waitUntil("asks", () -> activity.getSupportFragmentManager().findFragmentByTag("logoutFragment") != null);
        assertTrue(PassportManager.getInstance().isLogin());
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("logoutFragment").getView();
        dialog.findViewById(R.id.tv_enter_exit).performClick();
        assertFalse(PassportManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_login).getVisibility());
        // Download records are cleared later, so the test waits for the record and then also
        // expects the album info to be gone.
        MainLooper.waitUntil("downloads cleared", () -> DownloadDatabase.getInstance().getRecord("200001") == null);
        assertNull(DownloadDatabase.getInstance().getAlbumInfo("1001"));
    }

    /**
     * Returns the child whose text equals name, or throws an AssertionError naming it; every child
     * of the list is cast to CheckBox.
     */
    private static CheckBox interest(LinearLayout list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckBox) list.getChildAt(i)).getText().toString().equals(name)) {
                return (CheckBox) list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Opens Settings, taps the interests row and waits until the page has added its checkboxes.
     */
    private LinearLayout openInterests() throws Exception {
        open().findViewById(R.id.ll_my_interest).performClick();
        LinearLayout list = (LinearLayout) Screens.next(InterestActivity.class).findViewById(R.id.ll_interest_list);
        MainLooper.waitUntil("interests", () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * 我的兴趣: the albums' tags to tick; 完成 saves the ticked ones, shown ticked next time; 完成
     * before the list has come keeps them.
     */
    @Test
    public void interestsAreSavedForTheUser() throws Exception {
        // With no stored interests, nothing starts ticked and the first tag is 文学.
        serverUser().remove("interests");
        LinearLayout list = openInterests();
        assertEquals("文学", ((CheckBox) list.getChildAt(0)).getText().toString());
        assertFalse(interest(list, "悬疑").isChecked());
        interest(list, "历史").performClick();
        interest(list, "悬疑").performClick();
        InterestActivity page = (InterestActivity) list.getContext();
        page.findViewById(R.id.tv_interest_done).performClick();
        MainLooper.waitUntil("saved and closed", page::isFinishing);
        // The stored array must equal this exact list, order included.
        assertEquals(Arrays.asList("历史", "悬疑"), serverUser().getJSONArray("interests"));

        LinearLayout again = openInterests();
        assertTrue(interest(again, "历史").isChecked());
        assertTrue(interest(again, "悬疑").isChecked());
        assertFalse(interest(again, "文学").isChecked());

        // 完成 tapped before the list has come (the server holds its answer): the choice stays
        InterestActivity early;
        // While this block holds the Store.class monitor, any code synchronized on Store.class
        // waits, so the page opens and 完成 is tapped before the list arrives.
        synchronized (Store.class) {
            open().findViewById(R.id.ll_my_interest).performClick();
            early = Screens.next(InterestActivity.class);
            early.findViewById(R.id.tv_interest_done).performClick();
        }
        MainLooper.waitUntil("closed", early::isFinishing);
        // The earlier choice must survive the early tap unchanged.
        assertEquals(Arrays.asList("历史", "悬疑"), serverUser().getJSONArray("interests"));
    }
}

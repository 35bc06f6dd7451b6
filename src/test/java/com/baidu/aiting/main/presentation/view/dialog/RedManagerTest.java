package com.baidu.aiting.main.presentation.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import calranex.business.mediaplay.play.manager.PlayManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.aiting.main.presentation.view.activity.MainActivity;
import com.baidu.calranex.R;
import com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import service.passport.utils.PassportManager;
import service.red.RedUtil;
import service.red.bean.RedRecord;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import testsupport.Queues;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * The red-packet record of the signed-in user, as RedManager drives it on each listening tick
 * (event 17): one count per tick, and the reward dialog at count 64 within a day of the start.
 */
@RunWith(RobolectricTestRunner.class)
public class RedManagerTest {

    private void tick() throws InterruptedException {
        EventDispatcher.getInstance().sendEvent(new Event(17, null));
    }

    /** The app database outlives a test in the shared sandbox: each test starts without records. */
    @Before
    public void noRecords() {
        Object table = ReflectionHelpers.getField(RedUtil.getInstance(), "recordDao");
        ((AbstractDao<?, ?>) ReflectionHelpers.getField(table, "dao")).deleteAll();
    }

    /**
     * The player is one for the whole run, and a dialog's cover may still be loading: neither may
     * carry into the next test.
     */
    @After
    public void stopPlayerAndCloseDialog() {
        PlayManager.getInstance().getPlayer().stop();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_dialog_title);
        return title == null ? null : title.getText().toString();
    }

    private RedRecord record() {
        return RedUtil.getInstance().getRedByUserId(PassportManager.getInstance().getUserId());
    }

    @Test
    public void pendingRecordIsCountedAndItsDialogShowsWhenDue() throws Exception {
        Backend.use();
        Robolectric.buildActivity(UserAgreementActivity.class).setup();
        RedManager red = RedManager.getInstance();

        // signed out: a record without user waits, nothing counts
        red.setRecord("token-1", "ten_minutes_2019");
        red.init();
        tick();
        assertEquals(0, RedUtil.getInstance().getTheOnlyRecord().getCount());

        // sign-in moves the record onto the user and makes it pending
        PassportManager.getInstance().login(null);
        red.bindRedOnUser();
        assertEquals(PassportManager.getInstance().getUserId(), RedUtil.getInstance().getTheOnlyRecord().getUserId());
        for (int i = 0; i < 64; i++) {
            tick();
        }
        assertEquals(64, RedUtil.getInstance().getCountByUserId(PassportManager.getInstance().getUserId()));
        assertNull(ShadowDialog.getLatestDialog());

        // the 65th tick asks the server for the reward and shows it
        tick();
        Dialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        assertEquals("听满十分钟红包", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(65, record().getCount());
        assertFalse(RedManager.pending);

        // done: later ticks leave the record alone, and a new start is not pending
        tick();
        assertEquals(65, record().getCount());
        red.init();
        assertFalse(RedManager.pending);
    }

    /** A signed-in user comes in through a link with user_token and join and listens ten minutes. */
    @Test
    public void aLinkWithTokenAndJoinIsRewardedAfterTenMinutesOfPlayback() throws Exception {
        PlayerScreen.onWifi();
        PassportManager.getInstance().login(null);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/root/page").withBoolean("is_from_splash", true)
                .withString("wap_data", "user_token=link-" + System.nanoTime() + "&join=ten_minutes_2019").navigation(app);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainLooper.waitUntil("record set", () -> record() != null);
        assertEquals(0, record().getCount());

        Queues.play("1003", "200021");
        MainLooper.advance(590);
        assertEquals(62, record().getCount());
        MainLooper.advance(30);
        MainLooper.waitUntil("reward shown", () -> "听满十分钟红包".equals(latestDialogTitle()));
        assertEquals(65, record().getCount());
    }

    @Test
    public void aRecordOlderThanADayGetsNoReward() throws Exception {
        Backend.use();
        PassportManager.getInstance().login(null);
        RedRecord old = record();
        if (old == null) {
            RedManager.getInstance().setRecord("token-2", "ten_minutes_2019");
            RedManager.getInstance().bindRedOnUser();
            old = record();
        }
        old.setCount(64);
        old.setStartTime(System.currentTimeMillis() - 25L * 3600 * 1000);
        RedUtil.getInstance().update(old);
        RedManager.getInstance().init();
        assertTrue(RedManager.pending);
        tick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65, record().getCount());
        assertFalse(RedManager.pending);
        assertNull(ShadowDialog.getLatestDialog());
    }
}

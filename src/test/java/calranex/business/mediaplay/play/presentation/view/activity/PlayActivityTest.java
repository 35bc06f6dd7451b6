/*
 * Covers the full player screen against the test backend: the first-run guide, the play controls,
 * the seek bar and cover swipes, like and subscribe behind sign-in, refused paid chapters with
 * their pay bar, the mobile-data prompt, a failed list load with its retry, and the sleep timer.
 * Each test opens PlayActivity through PlayerScreen and drives views with clicks and synthetic
 * touches. It then waits on the shared PlayManager through the MainLooper clock. tearDown cancels
 * an open timer, stops the player and destroys the screen, because these singletons outlive each
 * test.
 */
package calranex.business.mediaplay.play.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import business.interfaces.BusinessHub;
import calranex.business.album.AlbumTests;
import calranex.business.mediaplay.R;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.payment.orderconfirm.presentation.view.activity.PaymentConfirmActivity;
import service.media.manager.MediaPlayManager;
import service.media.timetask.TimeTask;
import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import testsupport.Queues;
import testsupport.Screens;
import testsupport.Wallet;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonPaddingView;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private final PlayManager manager = PlayManager.getInstance();
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() {
        PlayerScreen.onWifi();
    }

    @After
    public void tearDown() {
        // TimeTask is a singleton, so a timer left open would carry over into the next test.
        if (TimeTask.getInstance().isOpenTimeTask()) {
            TimeTask.getInstance().stop();
        }
        manager.getPlayer().stop();
        // The controller is still null when a test fails before open is reached.
        if (controller != null) {
            controller.destroy();
        }
    }

    private PlayActivity open(String albumId, String audioId, boolean guideSeen) throws Exception {
        // The preference says whether the guide is still due, hence the negation: guideSeen false
        // writes true, and the guide overlay shows.
        PreferenceUtils.getInstance().putBoolean("key_sp_first_guid1", !guideSeen);
        controller = PlayerScreen.open(albumId, audioId);
        return controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The clock moves a second first, so no two clicks share one clock instant. The assert fails
     * when the view has no click listener, because performClick returns false then.
     */
    private static void click(View root, int id) {
        MainLooper.advance(1);
        assertTrue(root.findViewById(id).performClick());
    }

    /**
     * Builds a gesture from (300, 300): a down event, a move to half the offset at 50 ms and an up
     * at the full offset at 100 ms, all on the uptime clock so the events share one timeline.
     */
    private static void swipe(View view, float dx, float dy) {
        MainLooper.advance(1);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    /** First run: guide, then the album's track plays; play/pause, next/previous. */
    @Test
    public void playerScreen() throws Exception {
        PlayActivity a = open("1001", "200002", false);
        assertEquals("城南旧事", text(a.getWindow().getDecorView(), R.id.tv_playview_title));
        // 11:14 is 674 s, the duration of 200002 shown as mm:ss.
        assertEquals("11:14", text(a.getWindow().getDecorView(), R.id.tv_playview_totalTime));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_playview_guid).getVisibility());
        View root = a.getWindow().getDecorView();
        // Tapping the guide closes it, starts playback and stores that it was seen.
        click(root, R.id.rl_playview_guid);
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200002"));
        assertFalse(PreferenceUtils.getInstance().getBoolean("key_sp_first_guid1", true));

        click(root, R.id.iv_playview_start);
        assertTrue(manager.getPlayer().isPausing());
        click(root, R.id.iv_playview_start);
        assertTrue(manager.isPlaying());

        click(root, R.id.iv_playview_next);
        MainLooper.runUntil("next", () -> manager.isTrackPlaying("200003"));
        // The total time follows the new track, 11:51 for 200003.
        assertEquals("11:51", text(root, R.id.tv_playview_totalTime));
        click(root, R.id.iv_playview_last);
        MainLooper.runUntil("previous", () -> manager.isTrackPlaying("200002"));
    }

    /** Seek bar drag, 15 s forward/back by swiping the cover, up for the next track, down to close. */
    @Test
    public void seekAndGestures() throws Exception {
        PlayActivity a = open("1001", "200001", true);
        View root = a.getWindow().getDecorView();
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200001"));
        // Playback is paused so the clock cannot move the position, which lets the seeks below be
        // checked to the second.
        click(root, R.id.iv_playview_start);
        assertTrue(manager.getPlayer().isPausing());

        SeekBar bar = (SeekBar) a.findViewById(R.id.ps_playview_seekbar);
        // The listener is taken from the shadow and called directly in the order a drag would call
        // it: start, a change made by the user, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // 5000 on the bar maps to 318 s of the 637 s track, so the label shows 05:18 during the
        // drag and the player sits at 318 after it.
        listener.onProgressChanged(bar, 5000, true);
        assertEquals("05:18", text(root, R.id.tv_playview_currentime));
        listener.onStopTrackingTouch(bar);
        assertEquals(318, manager.getPlayer().getCurrentPosition());

        View cover = a.findViewById(R.id.pov_playview_gesture);
        // A 400 px swipe to the right adds 15 s (318 to 333) and a swipe to the left takes them
        // back; a swipe up skips to the next track.
        swipe(cover, 400, 0);
        MainLooper.runUntil("15 s on", () -> manager.getPlayer().getCurrentPosition() == 333);
        swipe(cover, -400, 0);
        MainLooper.runUntil("15 s back", () -> manager.getPlayer().getCurrentPosition() == 318);
        swipe(cover, 0, -400);
        MainLooper.runUntil("next track", () -> manager.isTrackPlaying("200002"));
        // a tap on the thumb without moving it: the time label follows playback again
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
        String shown = text(root, R.id.tv_playview_currentime);
        MainLooper.runUntil("time label moves after a tap on the thumb", () -> !shown.equals(text(root, R.id.tv_playview_currentime)));
        // A swipe down closes the screen.
        swipe(cover, 0, 400);
        assertTrue(a.isFinishing());
    }

    /** Like and subscribe need a login: the local sign-in runs, then the state changes on the server. */
    @Test
    public void likeAndSubscribeAfterLogin() throws Exception {
        // Logging out first forces the like click to go through sign-in.
        PassportManager.getInstance().logout();
        // With an empty audio id the manager picks the audio, and it is read back right after.
        PlayActivity a = open("1005", "", true);
        View root = a.getWindow().getDecorView();
        final String audioId = manager.getCurrentAudioId();
        // The counter is read before the click so that a single increment can be checked.
        final int likeMark = BusinessHub.getInstance().getActionManager().getActionState(2);
        click(root, R.id.iv_playview_collect);
        assertTrue(PassportManager.getInstance().isLogin());
        MainLooper.runUntil("liked after login", () -> manager.getCurrentAudio().mIsLike == 1);
        // the liked lists are marked to reload
        assertEquals(likeMark + 1, BusinessHub.getInstance().getActionManager().getActionState(2));
        // Reloading the queue from the backend shows that the like was stored on the server.
        PlayQueueListEntity served = Queues.load("1005", audioId, -1, -1);
        assertEquals(1, served.audios.get(served.indexOf(audioId)).mIsLike);

        click(root, R.id.tv_playview_subscribe);
        // The button label flips between the two texts, and the album's isRssed flag on the server
        // is checked after each flip.
        MainLooper.runUntil("subscribed", () -> "取消订阅".equals(text(root, R.id.tv_playview_subscribe)));
        assertEquals(1, Queues.load("1005", "", 1, 0).albumEntity.isRssed);
        click(root, R.id.tv_playview_subscribe);
        MainLooper.runUntil("unsubscribed", () -> "订阅".equals(text(root, R.id.tv_playview_subscribe)));
        assertEquals(0, Queues.load("1005", "", 1, 0).albumEntity.isRssed);
    }

    /**
     * Chapter-paid album, logged in, nothing bought: the server refuses the payable chapter after
     * the free ones, so next does not play it and its pay bar stays; the bar's confirm page shows
     * the album's price.
     */
    @Test
    public void unpaidChapterIsRefused() throws Exception {
        AlbumTests.device("play-unpaid");
        // The user is logged in but has bought nothing, so 200035 plays while the payable 200036
        // after it is refused.
        PassportManager.getInstance().login(null);
        PlayActivity a = open("1004", "200035", true);
        View root = a.getWindow().getDecorView();
        MainLooper.runUntil("free chapter playing", () -> manager.isTrackPlaying("200035"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_pay_tip).getVisibility());
        click(root, R.id.iv_playview_next);
        // A refusal shows as the player holding 200036 while the media engine stays idle.
        MainLooper.runUntil("refused", () -> "200036".equals(manager.getPlayer().getPlayingAudio().mTrackId)
                && MediaPlayManager.getInstance().isIdle());
        assertFalse(manager.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay_tip).getVisibility());

        click(root, R.id.tv_pay_tip);
        // The pay bar opens the confirm screen, and Screens.close returns to the player before
        // previous is clicked.
        PaymentConfirmActivity confirm = Screens.next(PaymentConfirmActivity.class);
        assertEquals("¥9.00", ((TextView) confirm.findViewById(calranex.business.payment.R.id.ensure_pay_sale_price)).getText().toString());
        Screens.close();
        click(root, R.id.iv_playview_last);
        MainLooper.runUntil("free chapter again", () -> manager.isTrackPlaying("200035"));
    }

    /**
     * On mobile data the prompt comes while the setting's switch is on: 继续播放 plays, and the
     * answer is kept, so a queue reload plays at once.
     */
    @Test
    public void mobileDataPromptAsksOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports an active mobile connection, so the screen sees a network that is not
        // Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // With flow_remind off, playback starts without any dialog.
        PreferenceUtils.getInstance().putBoolean("flow_remind", false);
        open("1001", "200001", true);
        MainLooper.runUntil("playing, switch off", () -> manager.isTrackPlaying("200001"));
        // The first screen is destroyed so the second open starts fresh with the switch on;
        // tearDown then destroys the second one.
        controller.destroy();

        PreferenceUtils.getInstance().putBoolean("flow_remind", true);
        PlayActivity a = open("1001", "200002", true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("当前为非Wi-Fi网络，继续播放将消耗流量", text(prompt.getWindow().getDecorView(), uniform.custom.R.id.uniform_dialog_message));
        // Pressing the positive button starts playback and closes the prompt.
        prompt.findViewById(uniform.custom.R.id.positive).performClick();
        MainLooper.runUntil("playing after 继续播放", () -> manager.isTrackPlaying("200002"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent reload = new Intent().putExtra("mode", "normal").putExtra("albumId", "1001").putExtra("audioId", "200003");
        // A queue reload in the same activity must not prompt again, so the latest dialog is still
        // the first prompt.
        a.selectPlayQueue(reload);
        MainLooper.runUntil("playing after reload", () -> manager.isTrackPlaying("200003"));
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    /** The list request fails: the error state is shown; a tap on it loads again. */
    @Test
    public void refusedListThenRetry() throws Exception {
        // An unreachable host makes the list request fail.
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:1");
        PlayActivity a = open("1001", "200001", true);
        CommonPaddingView padding = (CommonPaddingView) a.findViewById(R.id.cpv_playingview);
        // 4 and 3 are the padding view's states before and after the retry, and playListLoaded
        // stays false until a list arrives.
        assertEquals(4, padding.getCurrentState());
        assertFalse(a.playListLoaded);
        assertEquals(a.getString(R.string.empty), text(padding, uniform.custom.R.id.uniform_padding_text));

        // The backend setting is restored before the retry so the second request can succeed.
        Backend.use();
        ((View) padding.findViewById(uniform.custom.R.id.uniform_padding_text).getParent()).performClick();
        MainLooper.runUntil("list shown", () -> a.playListLoaded);
        assertEquals(3, padding.getCurrentState());
        assertEquals("城南旧事", text(a.getWindow().getDecorView(), R.id.tv_playview_title));
    }

    /** Sleep timer from the menu: 15 minutes pauses when due; "after this track" stops at its end. */
    @Test
    public void sleepTimer() throws Exception {
        PlayActivity a = open("1001", "200001", true);
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200001"));
        // The menu opens as a dialog fragment, found by its tag after one more second of looper
        // time.
        click(a.getWindow().getDecorView(), R.id.iv_playview_menu);
        MainLooper.advance(1);
        DialogFragment menu = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("menumorefragment");
        View sheet = menu.getView();
        assertEquals("未打开", text(sheet, R.id.tv_menu_timer_state));
        click(sheet, R.id.tv_menu_timer_15);
        // The remaining time starts with 1 as the 15 minutes count down.
        assertTrue(text(sheet, R.id.tv_menu_timer_state).startsWith("1"));
        // 870 s is half a minute short of the 900 s timer, so playback must still be running.
        MainLooper.advance(15 * 60 - 30);
        assertTrue(manager.isPlaying());
        // 900 timer ticks of a second each; the host's clock may run ahead of them
        for (int i = 0; i < 300 && !manager.getPlayer().isPausing(); i++) {
            // This steps up to 300 more seconds, one at a time, until the pause lands.
            MainLooper.advance(1);
        }
        assertTrue(manager.getPlayer().isPausing());
        // Once it has fired, the timer closes and the label goes back to its off text.
        assertEquals("未打开", text(sheet, R.id.tv_menu_timer_state));

        click(sheet, R.id.tv_menu_timer_this);
        assertEquals("播完当前节目后", text(sheet, R.id.tv_menu_timer_state));
        // The track restarts and jumps to 2 s before its end; the timer lets the next audio load
        // but keeps it idle.
        Queues.play("1001", "200001");
        manager.seekTo(manager.getPlayer().getDuration() - 2);
        MainLooper.runUntil("next track loaded and stopped", () -> "200002".equals(manager.getCurrentAudioId())
                && MediaPlayManager.getInstance().isIdle());
        // Three more seconds show that it stays stopped rather than starting late.
        MainLooper.advance(3);
        assertFalse(manager.isPlaying());

        // after the album's last audio nothing follows; the audio played next plays on
        click(sheet, R.id.tv_menu_timer_this);
        Queues.play("1001", "200012");
        manager.seekTo(manager.getPlayer().getDuration() - 2);
        // At the album's last audio the track ends with nothing to follow, and the timer closes
        // itself.
        MainLooper.runUntil("last track ended", () -> !manager.isPlaying() && !TimeTask.getInstance().isOpenTimeTask());
        click(a.getWindow().getDecorView(), R.id.iv_playview_last);
        MainLooper.runUntil("previous track playing", () -> manager.isTrackPlaying("200011"));
        // It is still playing 3 s later, because the spent timer no longer halts anything.
        MainLooper.advance(3);
        assertTrue(manager.isTrackPlaying("200011"));
    }

    /** "After this track" on the last audio of a page: the following audio comes with the next page and is halted. */
    @Test
    public void sleepTimerHaltsTheNextPagesAudio() throws Exception {
        AlbumTests.device("play-timer-pages");
        Wallet.buy("1004");
        // 200050 closes page 1 of album 1004, so the following audio only arrives once page 2 is
        // loaded.
        PlayActivity a = open("1004", "200050", true);
        View root = a.getWindow().getDecorView();
        MainLooper.runUntil("playing", () -> manager.isTrackPlaying("200050"));
        click(root, R.id.iv_playview_menu);
        MainLooper.advance(1);
        DialogFragment menu = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("menumorefragment");
        click(menu.getView(), R.id.tv_menu_timer_this);
        // Jumping to 2 s before the end lets the track finish, and the timer must then hold 200051
        // idle.
        manager.seekTo(manager.getPlayer().getDuration() - 2);
        MainLooper.runUntil("next page's audio loaded and stopped", () -> "200051".equals(manager.getCurrentAudioId())
                && MediaPlayManager.getInstance().isIdle());
        MainLooper.advance(3);
        assertFalse(manager.isPlaying());
    }
}

/*
 * Exercises the play-history screen end to end: the static play helper loads a queue through the
 * player's repository, plays a track and uploads the history so the in-memory server store records
 * it, and the screen then reads it back. serverUser and play are public and static because other
 * test classes import them to seed or clear the same store record. Each test starts with that
 * record cleared, and it ends by closing the screens and stopping the player so playback does not
 * carry over.
 */
package calranex.business.usercenter.mylisten.presentation.view.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;
import calranex.business.usercenter.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import business.interfaces.BusinessHub;
import com.alibaba.fastjson.JSONObject;
import server.Store;
import service.interfaces.ServiceTransfer;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

@RunWith(RobolectricTestRunner.class)
public class MyPlayHistoryActivityTest {

    /**
     * The backend address from setup, kept so a test can restore env_host after pointing it
     * elsewhere.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        host = Backend.use();
        Screens.useRouter();
        MainLooper.advance(2);
        serverUser().clear();
    }

    @After
    public void tearDown() {
        Screens.close();
        PlayManager.getInstance().getPlayer().stop();
    }

    /** This device's state on the content server (the user of the common param uid). */
    public static JSONObject serverUser() {
        // Looks up the store record by the uid in the base API's common params, so it is the same
        // user the app's requests act as.
        return Store.user(ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap().get("uid"));
    }

    /** Plays the track the way the player does and leaves the player screen (history upload). */
    public static void play(String albumId, String audioId) throws Exception {
        // A one-element array lets the anonymous callback assign the result. The failure callback
        // does nothing, so a failed load leaves the slot null and the wait below is never
        // satisfied.
        final PlayQueueListEntity[] queue = new PlayQueueListEntity[1];
        PlayInjection.providePlayQueueRepository().loadQueue(albumId, audioId, -1, -1, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                queue[0] = entity;
            }

            @Override
            public void onQueueFailed(Exception e) {
            }
        });
        MainLooper.waitUntil("queue", () -> queue[0] != null);
        // The album id and the loaded queue are set on the player before play, which receives only
        // the audio id.
        PlayManager.getInstance().setAlbumId(albumId);
        PlayManager.getInstance().playQueueListEntity = queue[0];
        PlayManager.getInstance().play(audioId);
        MainLooper.waitUntil("playing", () -> PlayManager.getInstance().isTrackPlaying(audioId));
        // The upload is called directly, and the wait confirms that the server's history text now
        // contains this audio id.
        BusinessHub.getInstance().getUserCenter().uploadPlayHistory(false);
        MainLooper.waitUntil("sent to the history", () -> String.valueOf(serverUser().get("history")).contains(audioId));
    }

    /**
     * Measures and lays out the list on each call so that its children reflect the adapter's
     * current data before a row is read.
     */
    private static RecyclerView list(MyPlayHistoryActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_record_title)).getText().toString();
    }

    private MyPlayHistoryActivity open() throws Exception {
        ARouter.getInstance().build("/userCenter/history").navigation(RuntimeEnvironment.getApplication());
        return Screens.next(MyPlayHistoryActivity.class);
    }

    /** Played tracks appear (latest album first); pull to refresh; a long press deletes one. */
    @Test
    public void playedTracksAppearRefreshAndDelete() throws Exception {
        play("1001", "200001");
        MyPlayHistoryActivity activity = open();
        MainLooper.waitUntil("history", () -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("城南旧事", title(list(activity), 0));
        // The cover starts the player with this audio and sourceType 3, while the title starts the
        // album page with its album id.
        list(activity).getChildAt(0).findViewById(R.id.iv_record_cover).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("200001", player.getStringExtra("audioId"));
        assertEquals(3, player.getIntExtra("sourceType", 0));
        list(activity).getChildAt(0).findViewById(R.id.tv_record_title).performClick();
        assertEquals("1001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("albumId"));

        // A second album is played, and a refresh of the content layout reloads the list; the
        // newer album takes row 0.
        play("1005", "200076");
        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutContent)).setRefreshing(true);
        MainLooper.waitUntil("refreshed", () -> list(activity).getAdapter().getItemCount() == 2);
        assertEquals("唐诗三百首", title(list(activity), 0));

        // A long press asks for confirmation, and its positive button removes the row from the
        // adapter at once, so the count of 1 is checked without waiting. A refresh after that
        // confirms the server dropped it too, leaving the first album.
        list(activity).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.positive).performClick();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        MainLooper.advance(2);
        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutContent)).setRefreshing(true);
        MainLooper.waitUntil("deleted on the server", () -> !((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutContent)).isRefreshing());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("城南旧事", title(list(activity), 0));
    }

    /** The list request fails: the empty state; a retry once the server answers shows the list. */
    @Test
    public void failedRequestShowsEmptyStateThenRetry() throws Exception {
        play("1003", "200021");
        // A local port with no answering server makes the list request fail, and the empty view
        // reaches state 4; once the real host is restored, a refresh of the empty layout fills the
        // list and the empty view shows state 3.
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:9");
        MyPlayHistoryActivity activity = open();
        SwipeToLoadLayout empty = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutEmpty);
        CommonPaddingView padding = (CommonPaddingView) empty.findViewById(R.id.swipe_target);
        MainLooper.waitUntil("empty state", () -> padding.getCurrentState() == 4);

        PreferenceUtils.getInstance().putString("env_host", host);
        empty.setRefreshing(true);
        MainLooper.waitUntil("list", () -> list(activity).getAdapter().getItemCount() > 0);
        assertEquals(3, padding.getCurrentState());
    }
}

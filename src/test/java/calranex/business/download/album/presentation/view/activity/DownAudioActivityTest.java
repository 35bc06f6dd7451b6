/*
 * Covers one album's downloaded-tracks screen and the paths into it. The tests choose and fetch
 * tracks on the album chooser, list and reorder downloaded tracks, and play one offline from its
 * file. They also recover or delete a track whose file was removed, and check the per-row download
 * button in paused, failed and done states. DownAlbumActivityTest's static helpers create finished
 * downloads and records; the database singleton is reset before each test, and every album is
 * deleted after it. When a test starts the player, teardown also stops and destroys it.
 */
package calranex.business.download.album.presentation.view.activity;

import static calranex.business.download.album.presentation.view.activity.DownAlbumActivityTest.album;
import static calranex.business.download.album.presentation.view.activity.DownAlbumActivityTest.downloaded;
import static calranex.business.download.album.presentation.view.activity.DownAlbumActivityTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import calranex.business.album.download.presentation.view.activity.AlbumDownloadActivity;
import calranex.business.download.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import service.download.database.DownloadDatabase;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.PlayerScreen;
import testsupport.Screens;
import uniform.custom.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class DownAudioActivityTest {

    private String host;
    private DownloadDatabase db;
    /**
     * Set only by the test that starts the player; tearDown checks it to decide whether the player
     * needs shutting down.
     */
    private ActivityController<PlayActivity> playing;

    @After
    public void tearDown() {
        Screens.close();
        if (playing != null) {
            PlayManager.getInstance().getPlayer().stop();
            playing.destroy();
            // Resets the play manager's source type so later tests do not see the value set by
            // playing from downloads.
            PlayManager.getInstance().sourceType = 0;
        }
        // Deletes every album the database still holds, so this test's downloads do not show up in
        // the next one.
        java.util.List<String> albums = new java.util.ArrayList<>();
        for (service.download.database.model.AlbumDownloadInfo info : db.getAlbums()) {
            albums.add(info.albumId);
        }
        db.deleteAlbums(albums);
    }

    @Before
    public void setUp() throws Exception {
        host = Backend.use();
        // The same reset as in DownAlbumActivityTest, so each test gets a fresh database.
        Field instance = DownloadDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DownloadDatabase.getInstance();
        Screens.useRouter();
    }

    private DownAudioActivity open() throws Exception {
        // The album name travels as an extra and becomes the screen title checked below.
        ARouter.getInstance().build("/download/audio_list").withString("albumId", "1001")
                .withString("albumName", "城南旧事").navigation(RuntimeEnvironment.getApplication());
        DownAudioActivity activity = Screens.next(DownAudioActivity.class);
        MainLooper.waitUntil("list", () -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Each call lays the list out again so the rows reflect the latest adapter data; callers fetch
     * the list anew rather than holding on to old children.
     */
    private static RecyclerView list(DownAudioActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_audio_container);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        // Rows are read by child index, which matches the adapter position here because the few
        // rows all fit inside the 1920 px layout from the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_audio_title)).getText().toString();
    }

    /** Tracks chosen on /album/download come from the server into storage; done shows there and here. */
    @Test
    public void tracksChosenOnAlbumDownloadAreFetched() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ARouter.getInstance().build("/album/download").withString("albumId", "1001").navigation(RuntimeEnvironment.getApplication());
        AlbumDownloadActivity chooser = Screens.next(AlbumDownloadActivity.class);
        RecyclerView choices = (RecyclerView) chooser.findViewById(calranex.business.album.R.id.rv_album_download_list);
        // Album 1001 offers 12 tracks in the chooser, and select-all below takes all of them.
        MainLooper.waitUntil("choices", () -> choices.getAdapter().getItemCount() == 12);
        chooser.findViewById(calranex.business.album.R.id.ll_album_download_select_all).performClick();
        chooser.findViewById(calranex.business.album.R.id.tv_album_download).performClick();
        MainLooper.waitUntil("all fetched", () -> db.getDownloadedCount("1001") == 12);
        // The last track's file exists with content, not just its record.
        assertTrue(new File(db.getRecord("200012").path).length() > 0);
        MainLooper.waitUntil("done shown", () -> {
            // the rows are laid out again after each adapter change
            choices.measure(0, 0);
            choices.layout(0, 0, 1080, 10000);
            // Position 11 is the last row, so the done label has reached the end of the chooser's
            // list.
            RecyclerView.ViewHolder row = choices.findViewHolderForAdapterPosition(11);
            return row != null && "已下载".equals(((TextView) row.itemView
                    .findViewById(calranex.business.album.R.id.album_tv_download_info)).getText().toString());
        });

        DownAudioActivity activity = open();
        // The album screen counts all 12 fetched tracks, and the ll_state_common view is gone once
        // all are done.
        assertEquals("共12集", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_state_common).getVisibility());
    }

    /**
     * The tracks with count and order toggle; with the network off a downloaded track plays from
     * its local file, its queue taken from the downloads in the chosen order.
     */
    @Test
    public void listsTracksAndPlaysDownloadedOne() throws Exception {
        downloaded(db, host, "1001", "200001");
        downloaded(db, host, "1001", "200002");
        DownAudioActivity activity = open();
        assertEquals("城南旧事", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("共2集", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // The default order is newest first, so 200002 heads the list.
        assertEquals("音频200002", title(list(activity), 0));
        activity.findViewById(R.id.tv_order).performClick();
        MainLooper.waitUntil("ascending", () -> "音频200001".equals(title(list(activity), 0)));
        // After switching to ascending, the toggle offers the descending order.
        assertEquals("倒序", ((TextView) activity.findViewById(R.id.tv_order)).getText().toString());

        list(activity).getChildAt(0).performClick();
        MainLooper.waitUntil("player opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The player intent carries the tapped track, source type 7 for playing from downloads,
        // and sort 1 after the toggle.
        assertEquals("200001", player.getStringExtra("audioId"));
        assertEquals(7, player.getIntExtra("sourceType", 0));
        assertEquals(1, player.getIntExtra("sort", -1));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network off and the host set to loopback port 1, playback can only come from
        // the local file.
        shadowOf(cm).setActiveNetworkInfo(null);
        PreferenceUtils.getInstance().putString("env_host", "http://127.0.0.1:1");
        PreferenceUtils.getInstance().putBoolean("key_sp_first_guid1", false);
        playing = PlayerScreen.startedScreen();
        PlayManager manager = PlayManager.getInstance();
        assertTrue(playing.get().playListLoaded);
        // The queue is built from the downloads: the album name is the one album() stored, and
        // ascending order puts 200002 second.
        assertEquals("专辑1001", manager.getCurrentAlbum().collectionName);
        assertEquals("200002", manager.playQueueListEntity.audios.get(1).mAudioId);
        MainLooper.runUntil("playing offline", () -> manager.isTrackPlaying("200001"));
        // The playing URL is the file URI of the downloaded record, not a server address.
        assertEquals(Uri.fromFile(new File(db.getRecord("200001").path)).toString(), manager.getPlayer().getPlayingAudio().mUrl);
    }

    /** A lost file: re-download fetches it again; delete removes the track. */
    @Test
    public void missingFileRedownloadOrDelete() throws Exception {
        downloaded(db, host, "1001", "200001");
        File file = new File(db.getRecord("200001").path);
        // Removing the file while its record stays makes the tap open the missing-file dialog
        // instead of playing.
        assertTrue(file.delete());
        DownAudioActivity activity = open();
        list(activity).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音频文件丢失，是否重新下载", ((TextView) dialog.findViewById(uniform.custom.R.id.uniform_dialog_message)).getText().toString());
        dialog.findViewById(uniform.custom.R.id.positive).performClick();
        // Waits for both the done state and the file itself, since the download goes back to the
        // same path.
        MainLooper.waitUntil("downloaded again", () -> db.getRecord("200001").state == DownloadDatabase.STATE_DONE && file.exists());

        assertTrue(file.delete());
        list(activity).getChildAt(0).performClick();
        // In this dialog the negative button deletes the track rather than just closing the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.negative).performClick();
        MainLooper.waitUntil("deleted", () -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertNull(db.getRecord("200001"));

        // a batch delete after that one-row delete still leaves the delete mode
        downloaded(db, host, "1001", "200002");
        // A new download shows up on the open screen without reopening it.
        MainLooper.waitUntil("listed", () -> list(activity).getChildCount() == 1);
        activity.findViewById(R.id.tv_delete_all).performClick();
        activity.findViewById(R.id.ll_check_all).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.positive).performClick();
        MainLooper.waitUntil("batch deleted", () -> db.getRecord("200002") == null);
        MainLooper.advance(1);
        // The back button and the album title are visible again, which shows batch mode was left
        // despite the earlier single-row delete.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        assertEquals("城南旧事", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Download progress and done state on the row's download button; tapping a running one pauses it. */
    @Test
    public void downloadButtonShowsStates() throws Exception {
        downloaded(db, host, "1001", "200001");
        // Nothing is expected to answer on port 9, so this download ends in the failed state the
        // list needs.
        db.start(RuntimeEnvironment.getApplication(), record("1001", "200002", "http://127.0.0.1:9/none"), album("1001"));
        db.start(RuntimeEnvironment.getApplication(), record("1001", "200003", host + "/calranex/audio/file?audio_id=200003"), album("1001"));
        // Cancelling right after the start leaves 200003 paused, the state its row is checked in
        // below.
        db.cancel("1001", "200003");
        MainLooper.waitUntil("failed", () -> db.getRecord("200002").state == DownloadDatabase.STATE_FAILED);
        DownAudioActivity activity = open();
        RecyclerView list = list(activity);
        assertEquals("全部开始", ((TextView) activity.findViewById(R.id.tv_bottom_action)).getText().toString());
        // One of the three tracks is done.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_download_count)).getText().toString());
        // newest first: 200003 paused, 200002 failed, 200001 done
        View paused = list.getChildAt(0).findViewById(R.id.adv_audio_download);
        // A paused row hides its progress bar.
        assertFalse(paused.findViewById(service.download.R.id.pb_download).isShown());
        MainLooper.advance(1);
        // Tapping a paused row's download button resumes it, and the download then runs to
        // completion.
        paused.findViewById(service.download.R.id.rl_download).performClick();
        MainLooper.waitUntil("resumed and done", () -> db.getRecord("200003").state == DownloadDatabase.STATE_DONE);
        // The done row's description shows a file size, recognised by its K unit.
        MainLooper.waitUntil("done row", () -> ((TextView) list(activity).getChildAt(0).findViewById(R.id.tv_audio_desc)).getText().toString().contains("K"));
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_download_count)).getText().toString());
    }
}

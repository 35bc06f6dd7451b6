/*
 * Exercises the "my downloads" album list against the shared test backend and a real download
 * database. Each test resets the database singleton, fills it through the static downloaded
 * helper, which DownAudioActivityTest also uses, and opens the list from the settings screen
 * through the router. It then checks the space summary, pause all and start all with their offline
 * and mobile-data branches, and batch deletion of albums together with their files. A local socket
 * that accepts connections and never replies keeps one download running for as long as a test
 * needs.
 */
package calranex.business.download.album.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import calranex.business.download.R;
import calranex.business.usercenter.setting.presentation.view.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownAlbumActivityTest {

    private String host;
    private DownloadDatabase db;
    /**
     * The never-answering server made by silentUrl; it is set to null once closed, so tearDown
     * closes it at most once.
     */
    private ServerSocket silent;
    /**
     * Accepted connections stay referenced and open here, so the downloader's request never gets
     * an answer or a hang-up.
     */
    private final List<Socket> held = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = Backend.use();
        // Clears the private static instance so getInstance builds a fresh database for this test
        // instead of reusing one an earlier test filled.
        Field instance = DownloadDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DownloadDatabase.getInstance();
        // Downloads write to external storage, so every test starts with that permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Screens.useRouter();
    }

    @After
    public void tearDown() throws Exception {
        Screens.close();
        if (silent != null) {
            silent.close();
        }
    }

    /** A download served in full. */
    static void downloaded(DownloadDatabase db, String host, String albumId, String audioId) throws Exception {
        // Starts a real download of the backend's file for the audio id and blocks until its
        // record is done, so callers can read its path and size right away.
        db.start(RuntimeEnvironment.getApplication(), record(albumId, audioId, host + "/calranex/audio/file?audio_id=" + audioId), album(albumId));
        MainLooper.waitUntil("downloaded " + audioId, () -> db.getRecord(audioId).state == DownloadDatabase.STATE_DONE);
    }

    static DownloadRecord record(String albumId, String audioId, String url) {
        DownloadRecord r = new DownloadRecord();
        r.albumId = albumId;
        r.audioId = audioId;
        r.title = "音频" + audioId;
        r.url = url;
        // The index is the audio id read as a number, so a later id counts as a later track; a
        // non-numeric id makes Long.parseLong throw.
        r.index = Long.parseLong(audioId);
        return r;
    }

    static AlbumDownloadInfo album(String albumId) {
        AlbumDownloadInfo info = new AlbumDownloadInfo();
        info.albumId = albumId;
        info.albumName = "专辑" + albumId;
        return info;
    }

    /** A server that takes the request and never answers: the download stays running. */
    private String silentUrl() throws Exception {
        // Port 0 lets the system choose a free port, which getLocalPort reads back for the URL.
        silent = new ServerSocket(0);
        Thread t = new Thread(() -> {
            try {
                // accept blocks for each connection; the loop ends only when closing the socket
                // makes accept throw, and the empty catch treats that as the thread's exit.
                while (true) {
                    held.add(silent.accept());
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon, this thread does not keep the JVM alive if the socket is never closed.
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + silent.getLocalPort() + "/file";
    }

    private DownAlbumActivity openFromSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(calranex.business.usercenter.R.id.fl_download).performClick();
        DownAlbumActivity activity = Screens.next(DownAlbumActivity.class);
        // The adapter fills asynchronously, so the helper waits for a first row before returning
        // the screen.
        MainLooper.waitUntil("list", () -> ((RecyclerView) activity.findViewById(R.id.rv_album_container)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My downloads: the albums with used/free space; a row opens the album's downloads. */
    @Test
    public void listsDownloadedAlbumsWithSpace() throws Exception {
        downloaded(db, host, "1001", "200001");
        downloaded(db, host, "1002", "200013");
        DownAlbumActivity activity = openFromSettings();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_album_container);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(activity, R.id.tv_space).startsWith("已占用空间"));
        assertTrue(text(activity, R.id.tv_space).contains("/剩余空间"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 leads to album 1002, the one downloaded last, so the list puts the newest album
        // first.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("albumId"));
    }

    /**
     * Pause all stops the running download; start all offline or cancelled at the mobile-data
     * dialog keeps the list live; start all (allowed once over mobile data) finishes it.
     */
    @Test
    public void pauseAllAndStartAll() throws Exception {
        downloaded(db, host, "1002", "200013");
        downloaded(db, host, "1003", "200021");
        downloaded(db, host, "1005", "200076");
        // Album 1001's download points at the silent server, so it stays running until it is
        // paused.
        db.start(RuntimeEnvironment.getApplication(), record("1001", "200001", silentUrl()), album("1001"));
        MainLooper.waitUntil("running", () -> db.hasDownloading());
        DownAlbumActivity activity = openFromSettings();
        assertEquals("全部暂停", text(activity, R.id.tv_bottom_action));
        activity.findViewById(R.id.tv_bottom_action).performClick();
        MainLooper.waitUntil("paused", () -> db.getRecord("200001").state == DownloadDatabase.STATE_PAUSED);
        // The bottom label changes once nothing is running; waiting for it keeps the next click
        // from landing while the button still means pause all.
        MainLooper.waitUntil("start label", () -> "全部开始".equals(text(activity, R.id.tv_bottom_action)));

        // offline, start all only says so, and cancelling (取消, back) the mobile-data dialog
        // starts nothing: after each the list still follows the downloads (an album deleted)
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_album_container);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // With no active network the test is offline; the previous info is kept so the same
        // connection can be restored for the mobile-data case.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainLooper.advance(1);
        activity.findViewById(R.id.tv_bottom_action).performClick();
        MainLooper.waitUntil("offline toast", () -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Each deletion after a start-all attempt checks that the list still refreshes from the
        // database: the count goes 3, 2, 1 as 1002, 1003 and 1005 are removed.
        db.deleteAlbums(Collections.singletonList("1002"));
        MainLooper.waitUntil("list after start all offline", () -> list.getAdapter().getItemCount() == 3);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        MainLooper.advance(1);
        activity.findViewById(R.id.tv_bottom_action).performClick();
        // The negative button is the cancel path of the mobile-data dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        db.deleteAlbums(Collections.singletonList("1003"));
        MainLooper.waitUntil("list after 取消", () -> list.getAdapter().getItemCount() == 2);
        MainLooper.advance(1);
        activity.findViewById(R.id.tv_bottom_action).performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        db.deleteAlbums(Collections.singletonList("1005"));
        MainLooper.waitUntil("list after back", () -> list.getAdapter().getItemCount() == 1);
        // None of the three attempts restarted 200001; it is still paused.
        assertEquals(DownloadDatabase.STATE_PAUSED, db.getRecord("200001").state);

        // the server now serves the file at that address
        silent.close();
        silent = null;
        // Points 200001's stored download URL at the backend's file, so resuming fetches a real
        // file instead of the closed silent address.
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("audio_download_url", host + "/calranex/audio/file?audio_id=200001");
        new service.db.schema.CalranexDatabaseHelper().getWritableDatabase().update("download_audio", v, "audio_id = ?", new String[]{"200001"});
        MainLooper.advance(1);
        activity.findViewById(R.id.tv_bottom_action).performClick();
        AlertDialog flow = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button is the choice that allows the download once over mobile data.
        flow.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        MainLooper.waitUntil("done", () -> db.getRecord("200001").state == DownloadDatabase.STATE_DONE);
    }

    /** Batch delete: all checked, confirmed; the albums and their files are gone. */
    @Test
    public void batchDeleteRemovesAlbumsAndFiles() throws Exception {
        downloaded(db, host, "1001", "200001");
        downloaded(db, host, "1002", "200013");
        File file = new File(db.getRecord("200001").path);
        DownAlbumActivity activity = openFromSettings();
        // Enters batch-delete mode, which retitles the screen.
        activity.findViewById(R.id.tv_delete_all).performClick();
        assertEquals("批量删除", text(activity, R.id.tv_title));
        activity.findViewById(R.id.ll_check_all).performClick();
        // With every row checked, the toggle's label now offers to uncheck all.
        assertEquals("全不选", text(activity, R.id.tv_check_all_desc));
        activity.findViewById(R.id.tv_delete).performClick();
        // The confirmation is the app's own dialog layout, so its positive button is found by id
        // rather than as an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(uniform.custom.R.id.positive).performClick();
        // Deletion finishes asynchronously; the empty view appearing marks its end.
        MainLooper.waitUntil("empty", () -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertFalse(file.exists());
        assertNull(db.getAlbumInfo("1001"));
        // No tasks remain, and the normal title means batch-delete mode was left after the delete.
        assertFalse(db.hasTasks());
        assertEquals("我的下载", text(activity, R.id.tv_title));
    }
}

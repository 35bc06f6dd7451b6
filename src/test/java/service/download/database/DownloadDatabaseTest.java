/*
 * Tests the download database against the test backend. Starting a record downloads the audio file
 * into app storage while posting progress and done events. The cancel, retry, pause and stop calls
 * change the record's state, and a refused file ends failed while retry tries again. setUp clears
 * the singleton's instance field through reflection so every test gets a fresh database. It also
 * registers a handler on event 10 that collects each AlbumDownloadEvent. record and album build
 * entries for album 1001, and waitState polls the stored state.
 */
package service.download.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;
import service.download.event.AlbumDownloadEvent;
import testsupport.Backend;
import testsupport.MainLooper;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseTest {

    private String host;
    private DownloadDatabase db;
    /**
     * Filled by the event handler in arrival order; tests read its last element for the latest
     * state.
     */
    private final List<AlbumDownloadEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = Backend.use();
        // Setting the static field to null makes getInstance build a new database instead of
        // reusing one from an earlier test.
        Field instance = DownloadDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DownloadDatabase.getInstance();
        // Only AlbumDownloadEvent payloads are kept, and any other data sent on the same event
        // code is ignored.
        EventDispatcher.getInstance().registEvent(10, new EventHandler() {
            @Override
            public void onEvent(Event event) {
                if (event.getData() instanceof AlbumDownloadEvent) {
                    events.add((AlbumDownloadEvent) event.getData());
                }
            }
        });
    }

    static DownloadRecord record(String host, String audioId, String path) {
        DownloadRecord r = new DownloadRecord();
        r.albumId = "1001";
        r.audioId = audioId;
        r.title = "城南旧事 " + audioId;
        r.url = host + path;
        // The audio id must be numeric because it is parsed as the index; a non-numeric id throws
        // NumberFormatException.
        r.index = Long.parseLong(audioId);
        return r;
    }

    static AlbumDownloadInfo album() {
        AlbumDownloadInfo info = new AlbumDownloadInfo();
        info.albumId = "1001";
        info.albumName = "城南旧事";
        return info;
    }

    private int state(String audioId) {
        return db.getRecord(audioId).state;
    }

    private void waitState(final String audioId, final int state) throws Exception {
        MainLooper.waitUntil("state " + state, () -> state(audioId) == state);
    }

    /** Start: the file comes from the server into app storage, with progress and done events. */
    @Test
    public void downloadsIntoAppStorageWithProgress() throws Exception {
        db.start(RuntimeEnvironment.getApplication(), record(host, "200001", "/calranex/audio/file?audio_id=200001"), album());
        waitState("200001", DownloadDatabase.STATE_DONE);
        DownloadRecord done = db.getRecord("200001");
        File file = new File(done.path);
        assertTrue(file.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        // The expected size is 44 + 637 × 1000 = 637044 bytes, as served for audio 200001.
        assertEquals(44 + 637 * 1000, file.length());
        assertEquals(100, done.progress);
        // The done event can arrive after the state changes, so the test waits for it before
        // scanning the events.
        MainLooper.waitUntil("done event", () -> !events.isEmpty() && events.get(events.size() - 1).state == DownloadDatabase.STATE_DONE);
        boolean progress = false;
        for (AlbumDownloadEvent e : events) {
            // At least one downloading event must report a percent strictly between 0 and 100.
            progress |= e.state == DownloadDatabase.STATE_DOWNLOADING && e.percent > 0 && e.percent < 100;
        }
        assertTrue(progress);
        assertEquals(1, db.getDownloadedCount("1001"));
        assertEquals("城南旧事", db.getAlbumInfo("1001").albumName);
    }

    /** Cancel leaves a waiting audio paused; retry only acts on failed ones; resume downloads it. */
    @Test
    public void pauseResumeCancelRetryRules() throws Exception {
        db.start(RuntimeEnvironment.getApplication(), record(host, "200002", "/calranex/audio/file?audio_id=200002"), album());
        db.cancel("1001", "200002");
        assertEquals(DownloadDatabase.STATE_PAUSED, state("200002"));
        assertTrue(db.hasPaused());
        db.retry(RuntimeEnvironment.getApplication(), "1001", "200002");
        assertEquals(DownloadDatabase.STATE_PAUSED, state("200002"));
        // Calling pause on an audio that is already paused resumes it, and the download then runs
        // to done.
        db.pause(RuntimeEnvironment.getApplication(), "1001", "200002");
        waitState("200002", DownloadDatabase.STATE_DONE);
        // stop on a finished audio leaves it done.
        db.stop("200002");
        assertEquals(DownloadDatabase.STATE_DONE, state("200002"));
        // 44 + 674 × 1000 = 674044 bytes for audio 200002.
        assertEquals(44 + 674 * 1000, new File(db.getRecord("200002").path).length());
    }

    /** The server refuses the file: failed state; retry asks again (and fails again). */
    @Test
    public void refusedFileFailsAndRetryTriesAgain() throws Exception {
        db.start(RuntimeEnvironment.getApplication(), record(host, "200003", "/calranex/audio/missing"), album());
        waitState("200003", DownloadDatabase.STATE_FAILED);
        // the failure's event can come after the state: let it in before counting the retry's events
        MainLooper.waitUntil("failed event", () -> !events.isEmpty() && events.get(events.size() - 1).state == DownloadDatabase.STATE_FAILED);
        assertTrue(db.hasFailed());
        assertTrue(db.hasFailedAudios("1001"));
        // Clearing before the retry makes the first collected event the retry's own.
        events.clear();
        db.retry(RuntimeEnvironment.getApplication(), "1001", "200003");
        MainLooper.waitUntil("failed again", () -> !events.isEmpty() && events.get(events.size() - 1).state == DownloadDatabase.STATE_FAILED);
        // The retry first puts the audio back to waiting and only then fails again.
        assertEquals(DownloadDatabase.STATE_WAITING, events.get(0).state);
        assertEquals(DownloadDatabase.STATE_FAILED, state("200003"));
    }
}

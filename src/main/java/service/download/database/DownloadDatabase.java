/*
 * Keeps the download_album and download_audio rows and drives a download queue over them. Public
 * calls change a row's state column and then call schedule; on a single-thread executor, schedule
 * repeatedly takes the oldest waiting row by _id. download marks that row as running, streams it
 * with OkHttp into the record's file (resuming with a Range header), and saves the progress.
 * Pause, cancel and delete change or remove the row and cancel the current call, and the download
 * loop notices because its updates only match a running row. Every change is posted as an event on
 * the main thread.
 */
package service.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import service.db.schema.CalranexDatabaseHelper;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;
import service.download.event.AlbumDownloadEvent;
import service.download.event.AudioDownloadEvent;
import service.download.event.DownloadStateEvent;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * The download records (tables download_album and download_audio of calranex_1.db) and the
 * download queue: one audio at a time is fetched into app storage, the others wait.
 * States: 0 none, 1 paused, 2 waiting, 3 downloading, 4 done, 5 failed, -1 deleted.
 */
public class DownloadDatabase {

    public static final int STATE_NONE = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_DELETED = -1;

    /** Mobile data allowed once, until the flow-download switch is turned off. */
    public static boolean downloadTipEnabled = false;

    private static DownloadDatabase instance;

    private SQLiteDatabase db;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread means only one download runs at a time, and the queued scheduling runnables
     * run one after another.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These two are written by the queue thread for the download in progress and read by callers
     * on other threads to cancel it; both are cleared when download ends.
     */
    private volatile Call currentCall;
    private volatile String currentAudioId;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized DownloadDatabase getInstance() {
        if (instance == null) {
            instance = new DownloadDatabase();
        }
        return instance;
    }

    /** Opens the database; a download cut off by the end of the last run is left paused. */
    public synchronized void open() {
        // Runs only when no open database is held, normally once per process. A row left in the
        // downloading state cannot be running at that point, so it becomes paused and needs a
        // start to continue.
        if (db == null || !db.isOpen()) {
            db = new CalranexDatabaseHelper().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", STATE_PAUSED);
            db.update("download_audio", values, "state = ?", new String[]{String.valueOf(STATE_DOWNLOADING)});
        }
    }

    /**
     * Every query goes through here, so the database opens on first use even without an explicit
     * open call.
     */
    private SQLiteDatabase db() {
        open();
        return db;
    }

    private Context context() {
        return AppContextHolder.getInstance().context;
    }

    public boolean isFlowAllowed(Context context) {
        // Mobile data counts as allowed on Wi-Fi, after the in-memory consent flag is set, or when
        // the flow_download preference is on (it defaults to false).
        return NetworkUtils.isWifi(context) || downloadTipEnabled
                || PreferenceUtils.getInstance().getBoolean("flow_download", false);
    }

    // ---------- queries ----------

    private long count(String where, String... args) {
        // where is one of this class's fixed clauses with ? placeholders; the values are bound
        // from args.
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM download_audio WHERE " + where, args);
        try {
            // A COUNT query returns a single row; the 0 fallback only covers an empty cursor.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private boolean hasState(int state) {
        return count("state = ?", String.valueOf(state)) > 0;
    }

    private boolean hasState(String albumId, int state) {
        return count("album_id = ? AND state = ?", albumId, String.valueOf(state)) > 0;
    }

    public boolean hasTasks() {
        // The clause 1 = 1 matches every audio row, so this is true whenever any audio is
        // recorded.
        return count("1 = 1") > 0;
    }

    public boolean hasDownloading() {
        return hasState(STATE_DOWNLOADING);
    }

    public boolean hasWaiting() {
        return hasState(STATE_WAITING);
    }

    public boolean hasPaused() {
        return hasState(STATE_PAUSED);
    }

    public boolean hasFailed() {
        return hasState(STATE_FAILED);
    }

    public long getAudioCount(String albumId) {
        return count("album_id = ?", albumId);
    }

    public long getDownloadedCount(String albumId) {
        return count("album_id = ? AND state = ?", albumId, String.valueOf(STATE_DONE));
    }

    public boolean hasUnfinishedAudios(String albumId) {
        // Counts every state except done, so paused, failed and waiting rows all count as
        // unfinished.
        return count("album_id = ? AND state != ?", albumId, String.valueOf(STATE_DONE)) > 0;
    }

    public boolean hasDownloadingAudios(String albumId) {
        return hasState(albumId, STATE_DOWNLOADING);
    }

    public boolean hasWaitingAudios(String albumId) {
        return hasState(albumId, STATE_WAITING);
    }

    public boolean hasPausedAudios(String albumId) {
        return hasState(albumId, STATE_PAUSED);
    }

    public boolean hasFailedAudios(String albumId) {
        return hasState(albumId, STATE_FAILED);
    }

    public AlbumDownloadInfo getAlbumInfo(String albumId) {
        List<AlbumDownloadInfo> list = readAlbums("album_id = ?", new String[]{albumId});
        // If several album rows share the id, the one with the latest create_time is returned,
        // because readAlbums sorts in descending order.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Albums with downloads, the latest added first. */
    public List<AlbumDownloadInfo> getAlbums() {
        return readAlbums(null, null);
    }

    private List<AlbumDownloadInfo> readAlbums(String where, String[] args) {
        List<AlbumDownloadInfo> list = new ArrayList<>();
        // A null where and null args select every album row.
        Cursor c = db().query("download_album", null, where, args, null, null, "create_time DESC");
        try {
            while (c.moveToNext()) {
                AlbumDownloadInfo info = new AlbumDownloadInfo();
                info.albumId = c.getString(c.getColumnIndex("album_id"));
                info.albumName = c.getString(c.getColumnIndex("album_name"));
                info.coverUrl = c.getString(c.getColumnIndex("album_cover_url"));
                info.needBuy = c.getInt(c.getColumnIndex("album_need_buy"));
                info.hadBuy = c.getInt(c.getColumnIndex("album_had_buy"));
                info.state = c.getInt(c.getColumnIndex("state"));
                info.priceType = c.getInt(c.getColumnIndex("price_type"));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The audios of an album in album order, newest first when descending. */
    public List<DownloadRecord> getRecords(String albumId, boolean descending) {
        // _id breaks ties between equal audio_index values, so the order stays stable.
        return readRecords("album_id = ?", new String[]{albumId}, descending ? "audio_index DESC, _id DESC" : "audio_index ASC, _id ASC");
    }

    public List<DownloadRecord> getDownloadRecords() {
        // Sorted by insertion order, the same order the queue uses to pick waiting rows.
        return readRecords(null, null, "_id ASC");
    }

    public DownloadRecord getRecord(String audioId) {
        List<DownloadRecord> list = readRecords("audio_id = ?", new String[]{audioId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<DownloadRecord> readRecords(String where, String[] args, String order) {
        List<DownloadRecord> list = new ArrayList<>();
        Cursor c = db().query("download_audio", null, where, args, null, null, order);
        try {
            while (c.moveToNext()) {
                DownloadRecord r = new DownloadRecord();
                r.recordId = c.getLong(c.getColumnIndex("_id"));
                r.albumId = c.getString(c.getColumnIndex("album_id"));
                r.audioId = c.getString(c.getColumnIndex("audio_id"));
                r.title = c.getString(c.getColumnIndex("audio_title"));
                r.coverUrl = c.getString(c.getColumnIndex("audio_cover_url"));
                r.duration = c.getInt(c.getColumnIndex("audio_duration"));
                r.trial = c.getInt(c.getColumnIndex("audio_trial"));
                r.size = c.getLong(c.getColumnIndex("audio_size"));
                r.url = c.getString(c.getColumnIndex("audio_download_url"));
                r.index = c.getLong(c.getColumnIndex("audio_index"));
                r.downloadLength = c.getLong(c.getColumnIndex("download_length"));
                r.progress = c.getInt(c.getColumnIndex("download_progress"));
                r.path = c.getString(c.getColumnIndex("download_path"));
                r.state = c.getInt(c.getColumnIndex("state"));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The page (from 1) of the album's downloaded list that holds the audio; sort 0 desc, 1 asc. */
    public int getPageNumber(String albumId, String audioId, int pageSize, int sort) {
        // The list holds all of the album's records whatever their state, and sort 0 reads it
        // descending. For example, with pageSize 10, the record at position 25 is on page 25 / 10
        // + 1 = 3. An audio not found in the album gives page 1.
        List<DownloadRecord> list = getRecords(albumId, sort == 0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).audioId.equals(audioId)) {
                return i / pageSize + 1;
            }
        }
        return 1;
    }

    public void updatePayState(String albumId, int paid) {
        ContentValues values = new ContentValues();
        values.put("album_had_buy", paid);
        db().update("download_album", values, "album_id = ?", new String[]{albumId});
    }

    // ---------- tasks ----------

    /** Adds the audio (and its album) to the queue, or puts an existing unfinished record back in it. */
    public void start(Context context, DownloadRecord record, AlbumDownloadInfo album) {
        // Without an audio id, nothing is recorded or scheduled.
        if (record == null || record.audioId == null) {
            return;
        }
        // The record's own album id takes precedence over the album's.
        String albumId = record.albumId != null ? record.albumId : (album != null ? album.albumId : null);
        // The album row is inserted only once, so later starts for the same album keep its first
        // create_time, which is what orders getAlbums.
        if (album != null && getAlbumInfo(albumId) == null) {
            ContentValues albumValues = new ContentValues();
            albumValues.put("album_id", albumId);
            albumValues.put("album_name", album.albumName);
            albumValues.put("album_cover_url", album.coverUrl);
            albumValues.put("album_need_buy", album.needBuy);
            albumValues.put("album_had_buy", album.hadBuy);
            albumValues.put("create_time", System.currentTimeMillis());
            albumValues.put("update_time", System.currentTimeMillis());
            albumValues.put("state", 0);
            albumValues.put("price_type", album.priceType);
            db().insert("download_album", null, albumValues);
        }
        DownloadRecord old = getRecord(record.audioId);
        if (old == null) {
            ContentValues v = new ContentValues();
            v.put("album_id", albumId);
            v.put("audio_id", record.audioId);
            v.put("audio_title", record.title);
            v.put("audio_cover_url", record.coverUrl);
            v.put("audio_duration", record.duration);
            v.put("audio_trial", record.trial);
            // The size and downloaded length start at 0; download fills them in from the response.
            v.put("audio_size", 0);
            v.put("audio_download_url", record.url);
            v.put("encrypt_length", 0);
            v.put("audio_index", record.index);
            v.put("audio_update_time", System.currentTimeMillis());
            v.put("download_length", 0);
            v.put("download_progress", 0);
            // Files go to filesDir/download/<albumId>/<audioId>.mp3; the folder is created by
            // download, not here.
            v.put("download_path", new File(new File(context().getFilesDir(), "download/" + albumId), record.audioId + ".mp3").getAbsolutePath());
            v.put("state", STATE_WAITING);
            db().insert("download_audio", null, v);
            post(new AudioDownloadEvent(albumId, -2));
            post(new AlbumDownloadEvent(albumId, record.audioId, STATE_WAITING, 0));
        } else if (old.state != STATE_DONE && old.state != STATE_DOWNLOADING) {
            setState(old.albumId, old.audioId, STATE_WAITING, old.progress);
        }
        // schedule is called on every path, even when nothing changed, so any rows already waiting
        // are picked up.
        schedule();
    }

    /** Starts again a recorded audio (e.g. one whose file is missing). */
    public void startDownload(Context context, String albumId, String audioId) {
        // Does nothing if the audio has no record; otherwise start gets the stored record and
        // requeues it unless it is done or running.
        DownloadRecord r = getRecord(audioId);
        if (r != null) {
            start(context, r, getAlbumInfo(albumId));
        }
    }

    /** Pauses a running download. */
    public void stop(String audioId) {
        DownloadRecord r = getRecord(audioId);
        // Only a waiting or running audio becomes paused. The call is cancelled only if this audio
        // is the one being fetched, and download then keeps the paused state.
        if (r != null && (r.state == STATE_DOWNLOADING || r.state == STATE_WAITING)) {
            setState(r.albumId, audioId, STATE_PAUSED, r.progress);
            cancelCall(audioId);
        }
    }

    /** Resumes a paused download (the paused button's action). */
    public void pause(Context context, String colId, String audioId) {
        // Moves a paused audio back to waiting and runs the queue; any other state is left
        // unchanged.
        requeue(audioId, STATE_PAUSED);
    }

    public void retry(Context context, String colId, String audioId) {
        // Works like pause, but applies only to a failed audio.
        requeue(audioId, STATE_FAILED);
    }

    /** Takes a waiting audio out of the queue; it stays paused. */
    public void cancel(String colId, String audioId) {
        // Has the same effect as stop: the audio stays recorded as paused.
        stop(audioId);
    }

    private void requeue(String audioId, int from) {
        DownloadRecord r = getRecord(audioId);
        // The state check makes the call a no-op for any other state; for example, retry on a
        // paused audio does nothing.
        if (r != null && r.state == from) {
            setState(r.albumId, audioId, STATE_WAITING, r.progress);
            schedule();
        }
    }

    /** Forgets the downloaded bytes so the next start fetches the whole file again. */
    public void resetAudioTask(String audioId) {
        DownloadRecord r = getRecord(audioId);
        if (r == null) {
            return;
        }
        // Cancels the current call if it is this audio, deletes the file and zeroes the saved
        // length so the next download starts at byte 0. The row is left paused and no event is
        // posted.
        cancelCall(audioId);
        new File(r.path).delete();
        ContentValues v = new ContentValues();
        v.put("download_length", 0);
        v.put("download_progress", 0);
        v.put("state", STATE_PAUSED);
        db().update("download_audio", v, "audio_id = ?", new String[]{audioId});
    }

    public void startAll(Context context) {
        // Paused and failed rows of every album become waiting in a single update.
        changeAll(null, STATE_WAITING, STATE_PAUSED, STATE_FAILED);
        schedule();
    }

    public void pauseAll() {
        // Waiting and running rows become paused; cancelling the current call ends the running
        // download, which then keeps the paused state.
        changeAll(null, STATE_PAUSED, STATE_WAITING, STATE_DOWNLOADING);
        cancelCall(currentAudioId);
    }

    public void startAlbum(Context context, String albumId) {
        changeAll(albumId, STATE_WAITING, STATE_PAUSED, STATE_FAILED);
        schedule();
    }

    public void pauseAlbum(String albumId) {
        changeAll(albumId, STATE_PAUSED, STATE_WAITING, STATE_DOWNLOADING);
        // The running audio is cancelled only when it belongs to this album.
        DownloadRecord current = currentAudioId == null ? null : getRecord(currentAudioId);
        if (current != null && albumId.equals(current.albumId)) {
            cancelCall(current.audioId);
        }
    }

    /**
     * Moves rows in state from1 or from2 to state to, for one album or for all albums when albumId
     * is null, then posts the album ids. When albumId is null, the list holds every album row, not
     * only the albums whose rows changed.
     */
    private void changeAll(String albumId, int to, int from1, int from2) {
        ContentValues v = new ContentValues();
        v.put("state", to);
        List<String> albums = new ArrayList<>();
        if (albumId == null) {
            db().update("download_audio", v, "state IN (?, ?)", new String[]{String.valueOf(from1), String.valueOf(from2)});
            for (AlbumDownloadInfo info : getAlbums()) {
                albums.add(info.albumId);
            }
        } else {
            db().update("download_audio", v, "album_id = ? AND state IN (?, ?)", new String[]{albumId, String.valueOf(from1), String.valueOf(from2)});
            albums.add(albumId);
        }
        post(new DownloadStateEvent(-2, albums));
    }

    /** Deletes albums with their audio records and files. */
    public void deleteAlbums(List<String> albumIds) {
        for (String albumId : albumIds) {
            // Each audio's call is cancelled and its file deleted before the album's rows are
            // removed.
            for (DownloadRecord r : getRecords(albumId, false)) {
                cancelCall(r.audioId);
                new File(r.path).delete();
            }
            db().delete("download_audio", "album_id = ?", new String[]{albumId});
            db().delete("download_album", "album_id = ?", new String[]{albumId});
        }
        // The ids are copied into a new list, so later changes to the caller's list do not reach
        // the posted event.
        post(new DownloadStateEvent(-1, new ArrayList<>(albumIds)));
    }

    /** Deletes audios with their files; an album left without audios is deleted too. */
    public void deleteAudios(String albumId, List<String> audioIds) {
        for (String audioId : audioIds) {
            DownloadRecord r = getRecord(audioId);
            if (r != null) {
                // Flag 1 makes deleteRecord delete the file as well, and deleteRecord also drops
                // the album row once the album is empty.
                deleteRecord(r.recordId, 1);
            }
        }
        // Posted once for the whole batch, after the per-audio deletion events, since the main
        // handler runs posts in order.
        post(new AudioDownloadEvent(albumId, -1));
    }

    /** Removes a record; flag 1 also deletes its file. */
    public void deleteRecord(long recordId, int flag) {
        // Looked up by row id, not audio id; an unknown id does nothing.
        List<DownloadRecord> list = readRecords("_id = ?", new String[]{String.valueOf(recordId)}, null);
        if (list.isEmpty()) {
            return;
        }
        DownloadRecord r = list.get(0);
        cancelCall(r.audioId);
        if (flag == 1 && r.path != null) {
            new File(r.path).delete();
        }
        db().delete("download_audio", "_id = ?", new String[]{String.valueOf(recordId)});
        // Removing the last audio of an album also removes the album row.
        if (getAudioCount(r.albumId) == 0) {
            db().delete("download_album", "album_id = ?", new String[]{r.albumId});
        }
        post(new AlbumDownloadEvent(r.albumId, r.audioId, STATE_DELETED, 0));
    }

    /** Drops the audio from the queue. */
    public void removeTask(String trackId) {
        DownloadRecord r = getRecord(trackId);
        // Only waiting or running rows change state, but the call is cancelled in every case if
        // this audio is the one being fetched.
        if (r != null && (r.state == STATE_WAITING || r.state == STATE_DOWNLOADING)) {
            setState(r.albumId, trackId, STATE_PAUSED, r.progress);
        }
        cancelCall(trackId);
    }

    /** Stops every download before the user's records are cleared at logout. */
    public void resetForLogout() {
        // Works like pauseAll; the records and files stay in place.
        pauseAll();
    }

    /** Continues the queue, e.g. after the running audio was deleted. */
    public void resumeDownloadQueue(Context context) {
        schedule();
    }

    // ---------- the queue ----------

    private void schedule() {
        // Each call queues one runnable. Because the executor has a single thread, extra runnables
        // run after the current one and either find nothing waiting or continue with rows that
        // became waiting meanwhile.
        queue.execute(new Runnable() {
            @Override
            public void run() {
                List<DownloadRecord> waiting;
                // The list is re-read after each download, so rows paused, deleted or added in the
                // meantime are seen; the oldest waiting row by _id goes next.
                while (!(waiting = readRecords("state = ?", new String[]{String.valueOf(STATE_WAITING)}, "_id ASC")).isEmpty()) {
                    download(waiting.get(0));
                }
            }
        });
    }

    private void download(DownloadRecord r) {
        ContentValues running = new ContentValues();
        running.put("state", STATE_DOWNLOADING);
        // taken out of the queue meanwhile (paused, cancelled, deleted)
        if (db().update("download_audio", running, "audio_id = ? AND state = ?", new String[]{r.audioId, String.valueOf(STATE_WAITING)}) == 0) {
            return;
        }
        post(new AlbumDownloadEvent(r.albumId, r.audioId, STATE_DOWNLOADING, r.progress));
        // cancelCall needs both this id and currentCall; a pause that comes before the call exists
        // is caught by the state checks instead.
        currentAudioId = r.audioId;
        File file = new File(r.path);
        file.getParentFile().mkdirs();
        // The resume point is the smaller of the file size and the saved length, so bytes written
        // after the last saved progress get overwritten. For example, 500 bytes on disk and 300
        // saved give done 300 and the header bytes=300-.
        long done = file.exists() ? Math.min(file.length(), r.downloadLength) : 0;
        try {
            Request.Builder request = new Request.Builder().url(r.url);
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            Call call = client.newCall(request.build());
            currentCall = call;
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Any success code other than 206 means the server sent the whole file, so writing
                // restarts at byte 0 and setLength below truncates the old bytes.
                if (response.code() != 206) {
                    done = 0;
                }
                // For example, resuming at 300 with a 700-byte body gives a total of 1000; after
                // another 100 bytes, p is 400 * 100 / 1000 = 40.
                long total = done + response.body().contentLength();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    // Truncating to done drops any bytes past the resume point before the new data
                    // is appended.
                    out.setLength(done);
                    out.seek(done);
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Starting at -1 makes the first chunk always save; after that, a save happens
                    // only when the whole percent changes, so at most about a hundred writes are
                    // made per file.
                    int percent = -1;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A body of unknown length with nothing resumed leaves total non-positive,
                        // so the progress stays at 0.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        // a pause, cancel or delete changed the record's state: stop here
                        if (p != percent && !saveProgress(r, done, total, percent = p)) {
                            return;
                        }
                    }
                } finally {
                    out.close();
                }
                // The final save stores the written length as the size and 100 as the percent. If
                // the row was paused or removed in the meantime, it returns false and the audio is
                // not marked done.
                if (saveProgress(r, done, done, 100)) {
                    setState(r.albumId, r.audioId, STATE_DONE, 100);
                    post(new AudioDownloadEvent(r.albumId, -2));
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Every failure, including a cancelled call, lands here, and the row is re-read to see
            // whether something else has already changed its state.
            DownloadRecord now = getRecord(r.audioId);
            // a pause, cancel or delete stopped the call: keep the state it set
            if (now != null && now.state == STATE_DOWNLOADING) {
                // A genuine failure keeps the saved progress, and the row waits for retry,
                // startAll or startAlbum.
                setState(r.albumId, r.audioId, STATE_FAILED, now.progress);
                post(new AudioDownloadEvent(r.albumId, -2));
            }
        } finally {
            // These are cleared on every exit path, so cancelCall stops matching this audio once
            // the download ends.
            currentCall = null;
            currentAudioId = null;
        }
    }

    private void cancelCall(String audioId) {
        Call call = currentCall;
        // Only the download in progress has a call to cancel; other audios are stopped through
        // their state alone.
        if (call != null && audioId != null && audioId.equals(currentAudioId)) {
            call.cancel();
        }
    }

    /** Saves the progress of a running download; false when it is no longer running. */
    private boolean saveProgress(DownloadRecord r, long length, long total, int percent) {
        ContentValues v = new ContentValues();
        v.put("download_length", length);
        v.put("audio_size", total);
        v.put("download_progress", percent);
        // The state condition makes this update both the save and the running check at once.
        if (db().update("download_audio", v, "audio_id = ? AND state = ?", new String[]{r.audioId, String.valueOf(STATE_DOWNLOADING)}) == 0) {
            return false;
        }
        post(new AlbumDownloadEvent(r.albumId, r.audioId, STATE_DOWNLOADING, percent));
        return true;
    }

    /**
     * Updates by audio id whatever the current state, unlike the download loop's updates, and the
     * event carries the percent passed in rather than a re-read value.
     */
    private void setState(String albumId, String audioId, int state, int percent) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        db().update("download_audio", v, "audio_id = ?", new String[]{audioId});
        post(new AlbumDownloadEvent(albumId, audioId, state, percent));
    }

    /**
     * Events are sent on the main looper, in posting order and with event id 10, so listeners can
     * update views directly.
     */
    private void post(final Object payload) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getInstance().sendEvent(new Event(10, payload));
            }
        });
    }
}

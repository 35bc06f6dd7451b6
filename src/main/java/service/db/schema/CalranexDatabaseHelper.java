/*
 * Defines the SQLite schema of calranex_1.db and keeps older files in step with it.
 * SQLiteOpenHelper calls onCreate for a file with no schema, which runs six create methods. It
 * calls onUpgrade for a file below version 7, which runs every upgrade block whose threshold is at
 * or above the stored version, in ascending order. Each method first asks the
 * MagiRain.interceptMethod hook; when that returns true, doElseIfBody runs instead and the body is
 * skipped. The create methods catch their own SQL errors, so one failed table does not stop the
 * others in onCreate.
 */
package service.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.magirain.method.MagiRain;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.Logger;

/**
 * Opens calranex_1.db at schema version 7. onCreate builds the current schema in one go, while
 * onUpgrade brings older files to the same schema step by step. A new column therefore has to go
 * both into its create method and into a new upgrade block, with the version raised.
 */
public class CalranexDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the default file name and leaves all setup to the one-argument constructor.
     */
    public CalranexDatabaseHelper() {
        this("calranex_1.db");
    }

    /** The same schema in the named file, for a table that names its own database. */
    public CalranexDatabaseHelper(String name) {
        // Always passes version 7, the default cursor factory (null) and the application-wide
        // context from AppContextHolder, so every file name shares the same create and upgrade
        // path; SQLiteOpenHelper opens the file only when a readable or writable handle is first
        // requested.
        super(AppContextHolder.getInstance().appContext, name, null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When the hook claims the call, doElseIfBody replaces the whole schema build; otherwise
        // the six tables are created in this order, each with IF NOT EXISTS so a table already
        // present is left unchanged.
        if (MagiRain.interceptMethod(this, new Object[]{db}, "service/db/helper/SQLiteOpenHelper_1", "onCreate", "V", "Landroid/database/sqlite/SQLiteDatabase;")) {
            MagiRain.doElseIfBody();
        } else {
            createHistoryTable(db, true);
            createLocalPlayListTable(db, true);
            createDownloadAlbumTable(db, true);
            createDownloadAudioTable(db, true);
            createPushInfoTable(db, true);
            createRedRecordTable(db, true);
        }
    }

    /**
     * create play_history table schema
     */
    private void createHistoryTable(SQLiteDatabase db, boolean ifNotExists) {
        // Same hook pattern as in onCreate: a true result runs doElseIfBody and returns before any
        // SQL is built.
        if (MagiRain.interceptMethod(this, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createHistoryTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The trailing space separates the clause from the table name: true yields CREATE TABLE IF
        // NOT EXISTS "play_history" (...), false yields CREATE TABLE "play_history" (...), which
        // throws if the table already exists.
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // Every name is quoted, which is required for order because it is a SQL keyword; the
            // NOT NULL columns have no default, so each insert must supply a value for them.
            String sql = "CREATE TABLE " + sifNotExists + "\"play_history\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"audio_id\" TEXT," +
                    "\"audio_name\" TEXT,"
                    + "\"audio_duration\" INTEGER NOT NULL ,"
                    + "\"audio_timer\" INTEGER NOT NULL ,"
                    + "\"audio_statics_play_timer\" INTEGER NOT NULL ,"
                    + "\"collection_id\" TEXT,"
                    + "\"collection_name\" TEXT,"
                    + "\"pn\" INTEGER NOT NULL ,"
                    + "\"offset\" INTEGER NOT NULL ,"
                    + "\"order\" INTEGER NOT NULL ,"
                    + "\"read_time\" INTEGER NOT NULL ,"
                    + "\"play_status\" TEXT,"
                    + "\"photo_url\" TEXT,"
                    + "\"uid\" TEXT,"
                    + "\"upload_state\" INTEGER NOT NULL ,"
                    + "\"cache_path\" TEXT" + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            // The error is logged and swallowed, so onCreate still goes on to the next table when
            // this one fails.
            Logger.log("createHistoryTable ..: " + e);
            e.printStackTrace();
        }
    }

    /**
     * create playlist_local table schema
     */
    private void createLocalPlayListTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createLocalPlayListTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // Every column from source_name onward is also added by onUpgrade, so files of any
            // version end up with the same column names; SQLite compares names case-insensitively,
            // so TRIAL and TOKEN here match trial and token there.
            String sql = "CREATE TABLE " + sifNotExists + "\"playlist_local\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"audio_id\" TEXT," +
                    "\"audio_name\" TEXT,"
                    + "\"cover_url\" TEXT,"
                    + "\"cold_id\" TEXT,"
                    + "\"cold_name\" TEXT,"
                    + "\"collection_sub\" INTEGER NOT NULL ,"
                    + "\"audio_url\" TEXT,"
                    + "\"audio_duration\" INTEGER NOT NULL ,"
                    + "\"author_name\" TEXT,"
                    + "\"create_time\" INTEGER NOT NULL ,"
                    + "\"is_like\" INTEGER NOT NULL ,"
                    + "\"type_server\" INTEGER NOT NULL ,"
                    + "\"audio_status\" TEXT,"
                    + "\"annoucerNames\" TEXT,"
                    + "\"pageIndex\" INTEGER NOT NULL ,"
                    + "\"currentAudioId\" TEXT,"
                    + "\"currentOrder\" INTEGER NOT NULL ,"
                    + "\"totalAudioNum\" INTEGER NOT NULL ,"
                    + "\"totalPageNum\" INTEGER NOT NULL ,"
                    + "\"process\" INTEGER NOT NULL ,"
                    + "\"source_name\" TEXT,"
                    + "\"has_play_time\" INTEGER NOT NULL ,"
                    + "\"has_paid\" INTEGER NOT NULL ," +
                    "\"sale_price\" TEXT,"
                    + "\"original_price\" TEXT,"
                    + "\"is_need_buy\" INTEGER NOT NULL ,"
                    + "\"TRIAL\" INTEGER NOT NULL ,"
                    + "\"TOKEN\" TEXT,"
                    + "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ,"
                    + "\"HAS_COPYRIGHT\" INTEGER NOT NULL ,"
                    + "\"AUDIO_SIZE\" INTEGER NOT NULL ,"
                    + "\"price_type\" INTEGER NOT NULL ," +
                    "\"audio_is_need_buy\" INTEGER NOT NULL ," +
                    "\"audio_has_paid\" INTEGER NOT NULL " + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }

    /**
     * create download_album table schema
     */
    private void createDownloadAlbumTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createDownloadAlbumTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // price_type is also added by the version-5 upgrade block, but only to a
            // download_album table that existed before that upgrade began.
            String sql = "CREATE TABLE " + sifNotExists + "\"download_album\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"user_id\" TEXT," +
                    "\"album_id\" TEXT," +
                    "\"album_name\" TEXT," +
                    "\"album_cover_url\" TEXT," +
                    "\"album_need_buy\" INTEGER NOT NULL ," +
                    "\"album_had_buy\" INTEGER NOT NULL ," +
                    "\"create_time\" INTEGER," +
                    "\"update_time\" INTEGER," +
                    "\"state\" INTEGER NOT NULL ," +
                    "\"price_type\" INTEGER NOT NULL " + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }

    /**
     * create download_audio table schema
     */
    private void createDownloadAudioTable(SQLiteDatabase db, boolean ifNotExists) {
        if (MagiRain.interceptMethod(this, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createDownloadAudioTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // Built here and, for files at version 3 or below, from onUpgrade; no upgrade block
            // alters this table, so its columns are the same on both paths.
            String sql = "CREATE TABLE " + sifNotExists + "\"download_audio\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"user_id\" TEXT," +
                    "\"album_id\" TEXT," +
                    "\"audio_id\" TEXT,"
                    + "\"audio_title\" TEXT," +
                    "\"audio_cover_url\" TEXT," +
                    "\"audio_duration\" INTEGER NOT NULL ,"
                    + "\"audio_trial\" INTEGER NOT NULL ,"
                    + "\"audio_size\" INTEGER NOT NULL ,"
                    + "\"audio_download_url\" TEXT,"
                    + "\"audio_download_key\" TEXT,"
                    + "\"encrypt_length\" INTEGER NOT NULL ,"
                    + "\"audio_index\" INTEGER NOT NULL ,"
                    + "\"audio_update_time\" INTEGER NOT NULL ,"
                    + "\"download_length\" INTEGER NOT NULL ,"
                    + "\"download_progress\" INTEGER NOT NULL ,"
                    + "\"download_path\" TEXT,"
                    + "\"state\" INTEGER NOT NULL "
                    + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.log("createLocalPlayListTable ..: " + e);
            e.printStackTrace();
        }
    }


    /**
     * create push_info table schema
     */
    public static void createPushInfoTable(SQLiteDatabase db, boolean ifNotExists) {
        // Static, so interceptMethod receives null in place of an instance; onUpgrade calls it for
        // files at version 4 or below.
        if (MagiRain.interceptMethod(null, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createPushInfoTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // allow_interval_time is the only REAL column in the schema; the other numeric columns
            // are INTEGER.
            String sql = "CREATE TABLE " + sifNotExists + "\"push_info\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"user_id\" TEXT,"
                    + "\"msg_id\" INTEGER NOT NULL ,"
                    + "\"title\" TEXT,"
                    + "\"content\" TEXT,"
                    + "\"big_content\" TEXT,"
                    + "\"expire_time\" INTEGER NOT NULL ,"
                    + "\"start_time\" INTEGER NOT NULL ,"
                    + "\"allow_interval_time\" REAL NOT NULL ,"
                    + "\"route_info\" TEXT,"
                    + "\"render_mode\" INTEGER NOT NULL ,"
                    + "\"action_type\" INTEGER NOT NULL ,"
                    + "\"pic_url\" TEXT,"
                    + "\"big_pic_url\" TEXT,"
                    + "\"is_local\" INTEGER NOT NULL ,"
                    + "\"send_time\" INTEGER NOT NULL ,"
                    + "\"lase_send_time\" INTEGER NOT NULL " + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            // Unlike the instance create methods, this only prints the stack trace and does not
            // call Logger.
            e.printStackTrace();
        }
    }

    /**
     * create red_record table schema
     */
    public static void createRedRecordTable(SQLiteDatabase db, boolean ifNotExists) {
        // Static like createPushInfoTable; this table is the version-7 addition, reached from
        // onUpgrade for files at version 6 or below.
        if (MagiRain.interceptMethod(null, new Object[]{db, Boolean.valueOf(ifNotExists)}, "service/db/helper/SQLiteOpenHelper_1", "createRedRecordTable", "V", "Landroid/database/sqlite/SQLiteDatabase;Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        String sifNotExists = ifNotExists ? "IF NOT EXISTS " : "";
        try {
            // join is a SQL keyword, so quoting the column names is required here.
            String sql = "CREATE TABLE " + sifNotExists + "\"red_record\" ("
                    + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "\"user_id\" TEXT,"
                    + "\"user_token\" TEXT,"
                    + "\"join\" TEXT,"
                    + "\"count\" INTEGER NOT NULL ,"
                    + "\"start_time\" INTEGER NOT NULL " + ");";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // A true result from the hook skips every upgrade block, leaving the schema as it was.
        if (MagiRain.interceptMethod(this, new Object[]{db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)}, "service/db/helper/SQLiteOpenHelper_1", "onUpgrade", "V", "Landroid/database/sqlite/SQLiteDatabase;II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // One try covers every block, so an exception stops all later statements; the catch logs
        // it and onUpgrade returns normally.
        try {
            // Thresholds use <= rather than ==, so a file passes through each later block in turn:
            // a file at version 1 runs all six blocks, one at version 6 only the last.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE  playlist_local ADD  source_name  TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  has_play_time  INTEGER");
            }
            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE  playlist_local ADD  has_paid INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  sale_price TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  original_price TEXT");
                db.execSQL("ALTER TABLE  playlist_local ADD  is_need_buy INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  trial INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  token TEXT");
            }
            if (oldVersion <= 3) {
                // These build both download tables in their full current shape, including
                // download_album.price_type, which the version-5 block below relies on.
                createDownloadAlbumTable(db, true);
                createDownloadAudioTable(db, true);
                db.execSQL("ALTER TABLE  playlist_local  ADD  DOWNLOAD_STATUS  INTEGER  ");
                db.execSQL("ALTER TABLE  playlist_local  ADD  HAS_COPYRIGHT  INTEGER  ");
                db.execSQL("ALTER TABLE  playlist_local  ADD  AUDIO_SIZE  INTEGER  ");
            }
            if (oldVersion <= 4) {
                createPushInfoTable(db, true);
            }
            if (oldVersion <= 5) {
                db.execSQL("ALTER TABLE  playlist_local ADD  price_type INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  audio_has_paid INTEGER");
                db.execSQL("ALTER TABLE  playlist_local ADD  audio_is_need_buy INTEGER");
                // a download_album table created during this upgrade already has price_type
                if (oldVersion > 3) {
                    // From version 3 the table was just built above with price_type, so adding it
                    // again would fail; from version 4 or 5 the table already existed without
                    // price_type and gets it here.
                    db.execSQL("ALTER TABLE  download_album ADD  price_type INTEGER");
                }
            }
            if (oldVersion <= 6) {
                // IF NOT EXISTS leaves a red_record table that is already present unchanged.
                createRedRecordTable(db, true);
            }
        } catch (Exception e) {
            // Whatever statements ran before the failure stay applied, since nothing here undoes
            // them.
            Logger.log("onUpgrade ..: " + e);
            e.printStackTrace();
        }
    }
}

/*
 * Defines the message table for DataHelper on top of SQLiteOpenHelper. SQLiteOpenHelper calls
 * onCreate when the database file is new and onUpgrade when the stored version is older than the
 * one requested. Upgrading simply rebuilds the table empty.
 */
package service.push.msgduprv.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.magirain.method.MagiRain;

public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Shared with every DataHelper query, insert and delete.
     */
    public static final String TB_NAME = "msgdr";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // MagiRain hook: when intercepted, the hook supplies the body
        if (MagiRain.interceptMethod(this, new Object[]{sqLiteDatabase}, "service/push/msgduprv/db/helper/SqliteHelper",
                "onCreate", "V", "Landroid/database/sqlite/SQLiteDatabase;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Column order fixes the cursor indexes used by DataHelper.getMsgList. Because "_id
        // integer primary key" aliases the rowid, it is the id that insert returns.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME
                + "(_id integer primary key,msgId varchar,title varchar,content varchar,expireTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (MagiRain.interceptMethod(this, new Object[]{sqLiteDatabase, oldVersion, newVersion},
                "service/push/msgduprv/db/helper/SqliteHelper", "onUpgrade", "V",
                "Landroid/database/sqlite/SQLiteDatabase;II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Discards all stored messages, then reuses onCreate so both paths build the same schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
        onCreate(sqLiteDatabase);
    }
}

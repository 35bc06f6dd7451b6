/*
 * Keeps pushed messages in a local SQLite table and reports whether a message is already stored
 * and not yet expired. The constructor opens one writable database through SqliteHelper. The
 * query, insert and delete methods then share that handle until close() releases it. Expiry is
 * stored as epoch milliseconds. The two lookups compare it against the current clock, and the
 * purge compares it against a given date. Every method except the constructor first asks the
 * MagiRain hook whether to run a supplied body instead.
 */
package service.push.msgduprv.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import service.push.msgduprv.model.MsgModel;

import uniform.custom.utils.Logger;

public class DataHelper {

	/**
	 * Both values are set only by the static block below. Version 2 is passed to SqliteHelper, and
	 * raising it makes onUpgrade drop and recreate the table, losing every stored row.
	 */
	private static String DB_NAME;
	private static int DB_VERSION;

	/**
	 * Opened in the constructor. The lookup, save and purge methods reopen it from dbHelper if it
	 * is ever null.
	 */
	private SQLiteDatabase db;
	private SqliteHelper dbHelper;

	// MagiRain hook: when a method is intercepted, the hook supplies its body and result
	static {
		if (MagiRain.interceptMethod(null, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "<clinit>", "V",
				"")) {
			MagiRain.doElseIfBody();
		} else {
			DB_NAME = "pushmsg2.db";
			DB_VERSION = 2;
		}
	}

	/**
	 * getWritableDatabase runs at construction, so the first instance creates the database file
	 * and has SqliteHelper.onCreate build the table.
	 */
	public DataHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "close", "V",
				"")) {
			MagiRain.doElseIfBody();
			return;
		}
		// The database handle is closed before the helper that produced it.
		db.close();
		dbHelper.close();
	}

	@SuppressWarnings("unchecked")
	public List<MsgModel> getMsgList() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/push/msgduprv/db/helper/DataHelper", "getMsgList",
				"Ljava/util/List;", "")) {
			return (List<MsgModel>) MagiRain.doReturnElseIfBody();
		}
		List<MsgModel> list = new ArrayList<MsgModel>();
		// Passing null columns selects every column, so the indexes read below follow the CREATE
		// TABLE order: 0 _id, 1 msgId, 2 title, 3 content, 4 expireTime. Ordering by _id
		// descending returns the newest rows first.
		Cursor cursor = db.query(SqliteHelper.TB_NAME, null, null, null, null, null, "_id DESC");
		try {
			cursor.moveToFirst();
			// On an empty table moveToFirst leaves the cursor after the last row, so an empty list
			// is returned. The loop also stops at the first row whose msgId is null.
			while (!cursor.isAfterLast() && cursor.getString(1) != null) {
				MsgModel entity = new MsgModel();
				entity.setId(cursor.getString(0));
				entity.setMsgid(cursor.getString(1));
				entity.setTitle(cursor.getString(2));
				entity.setContent(cursor.getString(3));
				entity.setExpireTime(new Date(cursor.getLong(4)));
				list.add(entity);
				cursor.moveToNext();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Returns true only if a row has exactly this title and content and an expiry later than now.
	 * A null or empty argument returns false without querying, and any exception is reported as
	 * false.
	 */
	public Boolean haveMsgInfo(String title, String content) {
		if (MagiRain.interceptMethod(this, new Object[] { title, content }, "service/push/msgduprv/db/helper/DataHelper",
				"haveMsgInfo", "Ljava/lang/Boolean;", "Ljava/lang/String;Ljava/lang/String;")) {
			return (Boolean) MagiRain.doReturnElseIfBody();
		}
		Boolean flag = false;
		Cursor cursor = null;
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			try {
				if (dbHelper == null) {
					return false;
				}

				if (db == null)
					db = dbHelper.getWritableDatabase();

				// The current time is bound as text, but SQLite applies the column's integer
				// affinity, so the comparison is numeric. For example, with expireTime 1000, a
				// clock of 900 matches and a clock of 1000 does not.
				cursor = db.query(SqliteHelper.TB_NAME, null, "title=? and content=? and expireTime>?",
						new String[] { title, content, "" + System.currentTimeMillis() }, null, null, null);
				flag = cursor.moveToFirst();
				Logger.e("HaveMsgInfo", flag.toString());
			} catch (Exception e) {
				flag = false;
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Same check as the title/content overload, keyed only by msgId.
	 */
	public Boolean haveMsgInfo(String msgid) {
		if (MagiRain.interceptMethod(this, new Object[] { msgid }, "service/push/msgduprv/db/helper/DataHelper",
				"haveMsgInfo", "Ljava/lang/Boolean;", "Ljava/lang/String;")) {
			return (Boolean) MagiRain.doReturnElseIfBody();
		}
		Boolean flag = false;
		Cursor cursor = null;
		if (!TextUtils.isEmpty(msgid)) {
			try {
				if (dbHelper == null) {
					return false;
				}

				if (db == null)
					db = dbHelper.getWritableDatabase();

				cursor = db.query(SqliteHelper.TB_NAME, null, "msgId=? and expireTime>?", new String[] { msgid, "" + System.currentTimeMillis() },
						null, null, null);
				flag = cursor.moveToFirst();
				Logger.e("HaveMsgInfo", flag.toString());
				cursor.close();
			} catch (Exception e) {
				flag = false;
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return flag;
	}

	/**
	 * Returns the new row id from insert. Returns null if dbHelper is null or anything throws, for
	 * example a null item or a null expire time.
	 */
	public Long saveMsgInfo(MsgModel item) {
		if (MagiRain.interceptMethod(this, new Object[] { item }, "service/push/msgduprv/db/helper/DataHelper",
				"saveMsgInfo", "Ljava/lang/Long;", "Lservice/push/msgduprv/model/MsgModel;")) {
			return (Long) MagiRain.doReturnElseIfBody();
		}
		Long lid = null;
		try {
			if (dbHelper == null) {
				return null;
			}

			if (db == null)
				db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("msgId", item.getMsgid());
			values.put("title", item.getTitle());
			values.put("content", item.getContent());
			values.put("expireTime", item.getExpireTime().getTime());

			// The "_id" null-column hack lets the insert proceed even if every value were null.
			lid = db.insert(SqliteHelper.TB_NAME, "_id", values);
			Logger.e("SaveMsgInfo", "" + lid);
		} catch (Exception e) {
			lid = null;
		}

		return lid;
	}

	public int delMsgInfo(String id) {
		if (MagiRain.interceptMethod(this, new Object[] { id }, "service/push/msgduprv/db/helper/DataHelper", "delMsgInfo",
				"I", "Ljava/lang/String;")) {
			return (Integer) MagiRain.doReturnElseIfBody();
		}
		// Deletes every row with this msgId, expired or not, and returns how many were removed.
		// Unlike the other methods, it does not reopen db when it is null.
		int num = db.delete(SqliteHelper.TB_NAME, "msgId=?", new String[] { id });
		Logger.e("DelMsgInfo", "" + num);
		return num;
	}

	/**
	 * Removes rows whose expiry is strictly earlier than nowDate, so a row expiring exactly at
	 * nowDate is kept. Errors are swallowed.
	 */
	public void delMsgInfoByTime(Date nowDate) {
		if (MagiRain.interceptMethod(this, new Object[] { nowDate }, "service/push/msgduprv/db/helper/DataHelper",
				"delMsgInfoByTime", "V", "Ljava/util/Date;")) {
			MagiRain.doElseIfBody();
			return;
		}
		try {
			if (dbHelper == null) {
				return;
			}

			if (db == null)
				db = dbHelper.getWritableDatabase();

			db.delete(SqliteHelper.TB_NAME, "expireTime<?", new String[] { nowDate.getTime() + "" });
		} catch (Exception e) {
		}
	}
}

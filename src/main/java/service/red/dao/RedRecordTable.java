/*
 * Gives the app a small API over the red_record table. It tells BaseTable which DAO class and
 * database name it relies on, and it uses the inherited dao field for every operation. Inserts and
 * updates go straight to greenDAO, and lookups either build greenDAO queries or run raw SQL. Each
 * method first lets MagiRain.interceptMethod replace its body and result.
 */
package service.red.dao;

import android.database.Cursor;

import com.baidu.magirain.method.MagiRain;

import service.db.BaseTable;
import service.red.bean.RedRecord;

public class RedRecordTable extends BaseTable<RedRecord, Long> {

    @Override
    protected Class indicateRelyOnDao() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/red/dao/RedRecordTable", "indicateRelyOnDao", "Ljava/lang/Class;", "")) {
            return (Class) MagiRain.doReturnElseIfBody();
        }
        return RedRecordDao.class;
    }

    @Override
    protected String indicateRelyOnDb() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/red/dao/RedRecordTable", "indicateRelyOnDb", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // The database name reported to BaseTable; changing it points this table at a different
        // database.
        return "calranex_1.db";
    }

    public void insert(RedRecord item) {
        if (MagiRain.interceptMethod(this, new Object[]{item}, "service/red/dao/RedRecordTable", "insert", "V", "Lservice/red/bean/RedRecord;")) {
            MagiRain.doElseIfBody();
        } else {
            // greenDAO's insert writes the new row id back into item through
            // RedRecordDao.updateKeyAfterInsert when the id was null.
            this.dao.insert(item);
        }
    }

    public void update(RedRecord item) {
        if (MagiRain.interceptMethod(this, new Object[]{item}, "service/red/dao/RedRecordTable", "update", "V", "Lservice/red/bean/RedRecord;")) {
            MagiRain.doElseIfBody();
        } else {
            // Rows are matched by primary key, so item must already carry an id, either from
            // insert or from a read.
            this.dao.update(item);
        }
    }

    public RedRecord getRecordByUserId(String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/red/dao/RedRecordTable", "getRecordByUserId", "Lservice/red/bean/RedRecord;", "Ljava/lang/String;")) {
            return (RedRecord) MagiRain.doReturnElseIfBody();
        }
        // unique() returns null when no row matches and throws when more than one does, so this
        // lookup assumes at most one record per userId.
        return this.dao
                .queryBuilder()
                .where(RedRecordDao.Properties.UserId.eq(userId))
                .build().unique();
    }


    public RedRecord getTheOnlyRecord() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/red/dao/RedRecordTable", "getTheOnlyRecord", "Lservice/red/bean/RedRecord;", "")) {
            return (RedRecord) MagiRain.doReturnElseIfBody();
        }
        // Without a where clause the query covers the whole table. No rows makes unique() return
        // null; more than one makes it throw, and that exception is caught below, so both cases
        // end in null.
        try {
            return this.dao
                    .queryBuilder()
                    .build().unique();
        }catch (Exception e){
            // no single record available
        }
        return null;
    }


    public int getCountByUserId(String userId) {
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/red/dao/RedRecordTable", "getCountByUserId", "I", "Ljava/lang/String;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // Returns the stored count column, aliased c, from the first row with this userId; it does
        // not count the matching rows. Example: a row with user_id "u1" and count 3 gives 3, and
        // no matching row leaves 0. userId is passed as a bound parameter.
        String sql = "select count as c from " + RedRecordDao.TABLENAME + " where " + RedRecordDao.Properties.UserId.columnName
                + " = ?";
        Cursor cursor = this.dao.getDatabase().rawQuery(sql, new String[]{userId});
        int count = 0;
        if (cursor.moveToFirst()) {
            //index的范围是从0到n-1,n为此cursor一共包含的列的数量
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

}

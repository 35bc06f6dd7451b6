/*
 * Maps RedRecord objects to and from rows of the red_record table for greenDAO. The Properties
 * ordinals 0 to 5 set one column order, which the bind methods use for statement parameters 1 to 6
 * and the read methods use for cursor columns offset+0 to offset+5. The base class calls the
 * Object-typed overrides, and each one casts its argument and hands off to a RedRecord-typed
 * helper that does the work. Every method first calls MagiRain.interceptMethod; when that returns
 * true it skips its own body and returns whatever MagiRain supplies. The nullable Long id is the
 * primary key and is written back after an insert.
 */
package service.red.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.baidu.magirain.method.MagiRain;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import service.red.bean.RedRecord;
import uniform.db.DaoSession;

/**
 * DAO for table "red_record".
 */
public class RedRecordDao extends AbstractDao {

    /**
     * Used to build hand-written SQL, such as the count query in RedRecordTable, so it must name
     * the table this DAO maps.
     */
    public static final String TABLENAME = "red_record";

    /**
     * Properties of entity RedRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument of each Property is its ordinal. It must equal the cursor
         * offset used in readRecord and readRecordInto, and be one less than the parameter index
         * used in bindRecordValues. Only Id is marked as primary key, and it maps to column _id.
         */
        public final static Property Id;
        public final static Property UserId;
        public final static Property UserToken;
        public final static Property Join;
        public final static Property Count;
        public final static Property StartTime;

        static {
            // If this branch runs, any later use such as RedRecordDao.Properties.UserId.eq in
            // RedRecordTable dereferences null.
            if (MagiRain.interceptMethod(null, new Object[0], "service/red/dao/RedRecordDao$Properties", "<clinit>", "V", "")) {
                MagiRain.doElseIfBody();
                // the properties stay unset when the initializer is intercepted
                Id = null;
                UserId = null;
                UserToken = null;
                Join = null;
                Count = null;
                StartTime = null;
            } else {
                Id = new Property(0, Long.class, "id", true, "_id");
                UserId = new Property(1, String.class, "userId", false, "user_id");
                UserToken = new Property(2, String.class, "userToken", false, "user_token");
                Join = new Property(3, String.class, "join", false, "join");
                Count = new Property(4, int.class, "count", false, "count");
                StartTime = new Property(5, long.class, "startTime", false, "start_time");
            }
        }
    }


    public RedRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only pass their arguments to AbstractDao; the second also hands over the
     * DaoSession.
     */
    public RedRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        // The cast means any entity that is not a RedRecord fails with ClassCastException before
        // anything is bound.
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "service/red/dao/RedRecordDao", "bindValues", "V", "Lorg/greenrobot/greendao/database/DatabaseStatement;Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            bindRecordValues(stmt, (RedRecord) entity);
        }
    }

    protected final void bindRecordValues(DatabaseStatement stmt, RedRecord entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "service/red/dao/RedRecordDao", "bindValues", "V", "Lorg/greenrobot/greendao/database/DatabaseStatement;Lservice/red/bean/RedRecord;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Statements are reused, so the old values are cleared first. A null id, userId, userToken
        // or join is then simply left unbound and becomes SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert the database supplies the key, and
            // updateKeyAfterInsert copies it back from the row id.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(3, userToken);
        }

        String join = entity.getJoin();
        if (join != null) {
            stmt.bindString(4, join);
        }
        // count and startTime are primitives, so they are bound on every call; the int count
        // widens to long without loss.
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getStartTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "service/red/dao/RedRecordDao", "bindValues", "V", "Landroid/database/sqlite/SQLiteStatement;Ljava/lang/Object;")) {
            MagiRain.doElseIfBody();
        } else {
            bindRecordValues(stmt, (RedRecord) entity);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the plain Android statement type; a
     * change to column order or nullability must be made in both.
     */
    protected final void bindRecordValues(SQLiteStatement stmt, RedRecord entity) {
        if (MagiRain.interceptMethod(this, new Object[]{stmt, entity}, "service/red/dao/RedRecordDao", "bindValues", "V", "Landroid/database/sqlite/SQLiteStatement;Lservice/red/bean/RedRecord;")) {
            MagiRain.doElseIfBody();
            return;
        }
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(3, userToken);
        }

        String join = entity.getJoin();
        if (join != null) {
            stmt.bindString(4, join);
        }
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getStartTime());
    }

    public Long readLongKey(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, offset}, "service/red/dao/RedRecordDao", "readKey", "Ljava/lang/Long;", "Landroid/database/Cursor;I")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // A NULL key column comes back as null rather than a number, matching the nullable Long id
        // of the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, Integer.valueOf(offset)}, "service/red/dao/RedRecordDao", "readKey", "Ljava/lang/Object;", "Landroid/database/Cursor;I")) {
            return MagiRain.doReturnElseIfBody();
        }
        return readLongKey(cursor, offset);
    }

    public RedRecord readRecord(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, offset}, "service/red/dao/RedRecordDao", "readEntity", "Lservice/red/bean/RedRecord;", "Landroid/database/Cursor;I")) {
            return (RedRecord) MagiRain.doReturnElseIfBody();
        }
        // Example: with offset 0 columns 0 to 5 are read; in a result where this table's columns
        // start at 6, they come from columns 6 to 11. Only the four object-typed fields get a NULL
        // check.
        RedRecord entity = new RedRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userToken
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // join
                cursor.getInt(offset + 4), // count
                cursor.getLong(offset + 5) // startTime
        );
        return entity;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, offset}, "service/red/dao/RedRecordDao", "readEntity", "Ljava/lang/Object;", "Landroid/database/Cursor;I")) {
            return MagiRain.doReturnElseIfBody();
        }
        return readRecord(cursor, offset);
    }

    public void readRecordInto(Cursor cursor, RedRecord entity, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, offset}, "service/red/dao/RedRecordDao", "readEntity", "V", "Landroid/database/Cursor;Lservice/red/bean/RedRecord;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Every field is overwritten, including id set to null for a NULL column, so a reused
        // object keeps nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJoin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{cursor, entity, Integer.valueOf(offset)}, "service/red/dao/RedRecordDao", "readEntity", "V", "Landroid/database/Cursor;Ljava/lang/Object;I")) {
            MagiRain.doElseIfBody();
        } else {
            readRecordInto(cursor, (RedRecord) entity, offset);
        }
    }

    /**
     * greenDAO calls updateKeyAfterInsert with the row id of a new row. Storing it lets later
     * update or delete calls find that row. Example: an insert that yields row id 7 leaves
     * entity.getId() at 7, and hasKey then returns true.
     */
    protected final Long updateRecordKey(RedRecord entity, long rowId) {
        if (MagiRain.interceptMethod(this, new Object[]{entity, Long.valueOf(rowId)}, "service/red/dao/RedRecordDao", "updateKeyAfterInsert", "Ljava/lang/Long;", "Lservice/red/bean/RedRecord;J")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        if (MagiRain.interceptMethod(this, new Object[]{entity, Long.valueOf(rowId)}, "service/red/dao/RedRecordDao", "updateKeyAfterInsert", "Ljava/lang/Object;", "Ljava/lang/Object;J")) {
            return MagiRain.doReturnElseIfBody();
        }
        return updateRecordKey((RedRecord) entity, rowId);
    }

    public Long getRecordKey(RedRecord entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/red/dao/RedRecordDao", "getKey", "Ljava/lang/Long;", "Lservice/red/bean/RedRecord;")) {
            return (Long) MagiRain.doReturnElseIfBody();
        }
        // A null entity gives a null key here, whereas hasRecordKey dereferences its argument and
        // so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/red/dao/RedRecordDao", "getKey", "Ljava/lang/Object;", "Ljava/lang/Object;")) {
            return MagiRain.doReturnElseIfBody();
        }
        return getRecordKey((RedRecord) entity);
    }

    public boolean hasRecordKey(RedRecord entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/red/dao/RedRecordDao", "hasKey", "Z", "Lservice/red/bean/RedRecord;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // True once an id exists, whether the caller set it or updateRecordKey filled it in after
        // an insert.
        return entity.getId() != null;
    }

    @Override
    public boolean hasKey(Object entity) {
        if (MagiRain.interceptMethod(this, new Object[]{entity}, "service/red/dao/RedRecordDao", "hasKey", "Z", "Ljava/lang/Object;")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return hasRecordKey((RedRecord) entity);
    }


    @Override
    protected final boolean isEntityUpdateable() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/red/dao/RedRecordDao", "isEntityUpdateable", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Reports to AbstractDao that RedRecord objects may be modified by the DAO, which the id
        // write-back in updateRecordKey depends on.
        return true;
    }


}

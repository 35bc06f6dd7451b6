package service.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import service.db.schema.CalranexDatabaseHelper;
import uniform.db.DaoSession;

/**
 * One table of the app database: the subclass names its greenDAO class and database file, and
 * gets that DAO in {@code dao}, opened on the schema of CalranexDatabaseHelper. One session per
 * database file is shared by all its tables.
 */
public abstract class BaseTable<T, K> {

    private static final Map<String, DaoSession> SESSIONS = new HashMap<String, DaoSession>();

    protected AbstractDao<T, K> dao;

    @SuppressWarnings("unchecked")
    public BaseTable() {
        DaoSession session = session(indicateRelyOnDb());
        Class daoClass = indicateRelyOnDao();
        try {
            dao = (AbstractDao<T, K>) daoClass.getConstructor(DaoConfig.class, DaoSession.class)
                    .newInstance(new DaoConfig(session.getDatabase(), daoClass), session);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized DaoSession session(String dbName) {
        DaoSession session = SESSIONS.get(dbName);
        if (session == null) {
            session = new DaoSession(new StandardDatabase(new CalranexDatabaseHelper(dbName).getWritableDatabase()));
            SESSIONS.put(dbName, session);
        }
        return session;
    }

    protected abstract Class indicateRelyOnDao();

    protected abstract String indicateRelyOnDb();
}

/*
 * Holds one process-wide RedUtil, created on first request, that forwards red-record reads and
 * writes to a single RedRecordTable. Callers obtain it through getInstance(). Apart from the
 * MagiRain check at the top of each public method, it adds no logic of its own.
 */
package service.red;

import com.baidu.magirain.method.MagiRain;

import service.red.bean.RedRecord;
import service.red.dao.RedRecordTable;

public class RedUtil {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile RedUtil singleton;

    private RedUtil() {}
    
    // MagiRain hook: when a method is intercepted, the hook supplies its result
    public static RedUtil getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/red/RedUtil", "getInstance", "Lservice/red/RedUtil;",
                "")) {
            return (RedUtil) MagiRain.doReturnElseIfBody();
        }
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if (singleton == null) {
            synchronized (RedUtil.class) {
                if (singleton == null) {
                    singleton = new RedUtil();
                }
            }
        }
        
        return singleton;
    }
	
	/**
	 * Created together with the singleton, so every caller shares this one table accessor.
	 */
	private RedRecordTable recordDao = new RedRecordTable();
	
	/**
	 * Returns whatever the table lookup yields for this user id, unchanged.
	 */
	public RedRecord getRedByUserId(String userid) {
		if (MagiRain.interceptMethod(this, new Object[]{userid}, "service/red/RedUtil", "getRedByUserId",
				"Lservice/red/bean/RedRecord;", "Ljava/lang/String;")) {
			return (RedRecord) MagiRain.doReturnElseIfBody();
		}
		return recordDao.getRecordByUserId(userid) ;
	}
	
	public RedRecord getTheOnlyRecord() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/RedUtil", "getTheOnlyRecord",
				"Lservice/red/bean/RedRecord;", "")) {
			return (RedRecord) MagiRain.doReturnElseIfBody();
		}
		return recordDao.getTheOnlyRecord() ;
	}
	
	public void insert(RedRecord record) {
		if (MagiRain.interceptMethod(this, new Object[]{record}, "service/red/RedUtil", "insert", "V",
				"Lservice/red/bean/RedRecord;")) {
			MagiRain.doElseIfBody();
			return;
		}
		recordDao.insert(record);
	}

	public void update(RedRecord record) {
		if (MagiRain.interceptMethod(this, new Object[]{record}, "service/red/RedUtil", "update", "V",
				"Lservice/red/bean/RedRecord;")) {
			MagiRain.doElseIfBody();
			return;
		}
		recordDao.update(record);
	}
	
	
	/**
	 * Delegates counting to the table for the given user id.
	 */
	public int getCountByUserId(String userid) {
		if (MagiRain.interceptMethod(this, new Object[]{userid}, "service/red/RedUtil", "getCountByUserId", "I",
				"Ljava/lang/String;")) {
			// The hook hands back a boxed Integer, which is unboxed to match the int return.
			return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
		}
		return recordDao.getCountByUserId(userid);
	}
}

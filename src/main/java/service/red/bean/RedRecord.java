/*
 * Holds one red record: an id, a user id and token, a join value, a count and a start time. It is
 * filled either through the six-argument constructor or through the no-argument constructor plus
 * setters. Each getter and setter first asks the MagiRain hook whether to supply the result or
 * body. Otherwise it reads or writes the field directly with no validation.
 */
package service.red.bean;

import com.baidu.magirain.method.MagiRain;

public class RedRecord {
	
	/**
	 * A boxed Long, so unlike count and startTime it can hold null.
	 */
	private Long id ;
	
	private String userId ;
	private String userToken ;
	private String join;
	private int count;
	/**
	 * A raw long. Nothing here fixes its unit.
	 */
	private long startTime ;
	
	/**
	 * Copies all six values as given, with no checks on nulls or ranges.
	 */
	public RedRecord (Long id , String userId ,String userToken , 
			String join , int count ,long startTime) {
		this.id = id ;
		this.userId = userId;
		this.userToken = userToken ;
		this.join = join;
		this.count = count;
		this.startTime = startTime ;
	}
	
	/**
	 * Leaves id, userId, userToken and join null, and count and startTime at 0.
	 */
	public RedRecord () {
		
	}

	// MagiRain hook: when an accessor is intercepted, the hook supplies its body and result
	public Long getId() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getId", "Ljava/lang/Long;",
				"")) {
			return (Long) MagiRain.doReturnElseIfBody();
		}
		return id;
	}

	public void setId(Long id) {
		if (MagiRain.interceptMethod(this, new Object[]{id}, "service/red/bean/RedRecord", "setId", "V",
				"Ljava/lang/Long;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.id = id;
	}

	public String getUserId() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getUserId",
				"Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return userId;
	}

	public void setUserId(String userId) {
		if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/red/bean/RedRecord", "setUserId", "V",
				"Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.userId = userId;
	}

	public String getUserToken() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getUserToken",
				"Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return userToken;
	}

	public void setUserToken(String userToken) {
		if (MagiRain.interceptMethod(this, new Object[]{userToken}, "service/red/bean/RedRecord", "setUserToken", "V",
				"Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.userToken = userToken;
	}

	public String getJoin() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getJoin",
				"Ljava/lang/String;", "")) {
			return (String) MagiRain.doReturnElseIfBody();
		}
		return join;
	}

	public void setJoin(String join) {
		if (MagiRain.interceptMethod(this, new Object[]{join}, "service/red/bean/RedRecord", "setJoin", "V",
				"Ljava/lang/String;")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.join = join;
	}

	public int getCount() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getCount", "I", "")) {
			// The hook returns a boxed Integer, which is unboxed for the int result.
			return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
		}
		return count;
	}

	public void setCount(int count) {
		// count is autoboxed to an Integer in the argument array passed to the hook.
		if (MagiRain.interceptMethod(this, new Object[]{count}, "service/red/bean/RedRecord", "setCount", "V", "I")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.count = count;
	}

	public long getStartTime() {
		if (MagiRain.interceptMethod(this, new Object[0], "service/red/bean/RedRecord", "getStartTime", "J", "")) {
			// The hook returns a boxed Long, which is unboxed for the long result.
			return ((Long) MagiRain.doReturnElseIfBody()).longValue();
		}
		return startTime;
	}

	public void setStartTime(long startTime) {
		// startTime is autoboxed to a Long for the hook's argument array.
		if (MagiRain.interceptMethod(this, new Object[]{startTime}, "service/red/bean/RedRecord", "setStartTime", "V", "J")) {
			MagiRain.doElseIfBody();
			return;
		}
		this.startTime = startTime;
	}
	
	
	
}

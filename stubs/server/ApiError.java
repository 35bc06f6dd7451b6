// Stand-in for the app's content server (not reachable): an error reply of the local server.
package server;

/**
 * Answered as {"status":{"code":code,"msg":msg}} with the HTTP status httpStatus (200 unless
 * given).
 */
public class ApiError extends Exception {
    public final int code;
    public final int httpStatus;

    public ApiError(int code, String msg) {
        this(code, msg, 200);
    }

    public ApiError(int code, String msg, int httpStatus) {
        super(msg);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}

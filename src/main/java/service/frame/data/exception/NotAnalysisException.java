/*
 * Checked exception that its own description marks as not to be put through error analysis; every
 * constructor just passes its arguments on to Exception.
 */
package service.frame.data.exception;

/*

    Description:不进行错误分析的异常类
*/
public class NotAnalysisException extends Exception {
    public NotAnalysisException() {
    }

    public NotAnalysisException(String message) {
        super(message);
    }

    public NotAnalysisException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotAnalysisException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets a caller switch off suppression and stack-trace capture, as Throwable's matching
     * constructor allows.
     */
    public NotAnalysisException(String message, Throwable cause, boolean enableSuppression,
                                boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

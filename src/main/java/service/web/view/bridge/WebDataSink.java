package service.web.view.bridge;

import java.util.Map;

/**
 * Declares one-way handlers for clip text, a statistics map, and log and error messages.
 */
public interface WebDataSink {

    void nativeClip(String value);

    void nativeStatistics(Map<String, Object> map);

    void nativeLog(String message);

    void nativeError(String message);
}

package service.web.view.bridge;

import java.util.Map;

public interface WebDataSink {

    void putValue(String key, String value);

    void putAll(Map<String, Object> objectsMap);

    void removeValue(String key);

    void clearValues();
}

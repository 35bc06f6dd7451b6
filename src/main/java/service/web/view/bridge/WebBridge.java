package service.web.view.bridge;

import com.alibaba.fastjson.JSONObject;

public interface WebBridge extends WebCallback, WebDataSink, WebUiActions, WebStatusHandler{

    void sendJsonMessage(String name, String action, String destinationFrame, String data, JSONObject extra);

    <T> void sendEvent(String actionPerform, T data);
}

package service.web.view.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Joins the four bridge interfaces into one contract, adding a catch-all call hook and a typed
 * key-value argument setter.
 */
public interface WebBridge extends WebCallback, WebDataSink, WebUiActions, WebStatusHandler{

    void onExtraBridge(String type, String method, String callbackId, String callbackFunction, JSONObject params);

    <T> void putArg(String key, T value);
}

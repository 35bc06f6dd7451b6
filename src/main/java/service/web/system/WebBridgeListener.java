/*
 * Callbacks AgentWebView makes through one page load, all on the main thread.
 */
package service.web.system;

/**
 * 页面加载流程回调
 */
public interface WebBridgeListener {

    void onLoadStart();

    void onLoadFinish(boolean hasError);

    void onProgressChanged(int newProgress);

    void onTimeOut();
}

package service.web.view.bridge;

/**
 * Declares native handlers: two reply through a callback id and function name, and three take no
 * arguments.
 */
public interface WebCallback {

    void nativeCommonParams(String callbackId, String callbackFunction);

    void playerInfo(String callbackId, String callbackFunction);

    void login();

    void webLoadSuccess();

    void onRefreshFinish();
}

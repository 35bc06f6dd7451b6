package service.web.view.bridge;

public interface WebCallback {

    void callHandler(String handlerType, String callbackData);

    void evaluate(String command);

    void onLoadStart();

    void onLoadFinish();

    void onReset();
}

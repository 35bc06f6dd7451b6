package service.web.view.bridge;

public interface WebStatusHandler {

    void handleStatus(String data);

    void notifyStatus(String data);

    void updateStatus(String data);

}

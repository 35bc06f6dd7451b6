package service.web.view.bridge;

public interface WebUiActions {

    void openUrl(String click_jump_url);

    void showToast(String message);

    void showDialog(String title, String message, String positiveText);

    void goBack();

    void setTitle(String title);

    void refresh();

    void close();

}

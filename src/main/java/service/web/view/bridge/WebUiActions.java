package service.web.view.bridge;

/**
 * Declares page-driven UI actions: routing a url, tips and alerts, title text, right-side search
 * and share buttons, and closing the view.
 */
public interface WebUiActions {

    void route(String url);

    void nativeTips(String tips);

    void nativeAlert(String message);

    void showTitleRightSearch(String searchScript);

    void setTitle(String title);

    void showTitleRightShare(String title, String content, String imageUrl);

    void closeView();

}

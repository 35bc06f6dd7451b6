package service.web.view.bridge;

/**
 * Declares three no-argument switches: enable refresh, allow slide and disallow slide.
 */
public interface WebStatusHandler {

    void enableRefresh();

    void allowSlide();

    void disAllowSlide();

}

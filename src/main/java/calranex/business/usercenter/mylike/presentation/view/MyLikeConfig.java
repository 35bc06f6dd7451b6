package calranex.business.usercenter.mylike.presentation.view;

/**
 * Paging of the My-like screen.
 */
public class MyLikeConfig {

    public static int getStartPage() {
        return 1;
    }

    public static int getPageSize() {
        return 20;
    }
}

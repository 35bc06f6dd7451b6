package service.ufo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import service.interfaces.IUfo;

/**
 * User feedback ("ufo"): keeps who the feedback comes from. The feedback service and its
 * question/customer-service pages can't be reached here, so the two pages don't open.
 */
public class UfoImpl implements IUfo {

    private String userId;
    private String userName;
    private String cuid;

    @Override
    public void init(Application application) {
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void setBaiduCuid(String cuid) {
        this.cuid = cuid;
    }

    @Override
    public void gotoHotQuestion(Context context, int productId, int flag) {
    }

    @Override
    public void gotoKeFu(Activity activity) {
    }
}

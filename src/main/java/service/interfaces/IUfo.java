/*
 * Declares the feedback module's calls: setting it up with the application, giving it the user id,
 * user name and cuid, and opening the hot-questions or customer-service screens.
 */
package service.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.Serializable;

/**
 * 用户反馈
 */
public interface IUfo extends Serializable {

    void init(Application application);

    void setUserId(String userId);

    void setUserName(String userName);

    void setBaiduCuid(String cuid);

    void gotoHotQuestion(Context context, int productId, int flag);

    void gotoKeFu(Activity activity);
}

/*
 * Callbacks for user-info loading: the loaded entity, a failure exception, and a separately
 * delivered integer count.
 */
package calranex.business.usercenter.mylisten.presentation.view.callback;

import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

/**
 * Description : 用户信息获取的接口回调
 */

public interface UserInfoCallback {
    void onUserInfoLoaded(UserInfoEntity userInfoEntity);//用户信息回调
    void onUserInfoLoadFailed(Exception e);//获取失败回调
    void onCountLoaded(int count);//数量回调
}

/*
 * Contract with an init call and bindUser, which accepts an untyped callback object.
 */
package business.interfaces;

/**
 * 用户数据
 */
public interface IUserManager {

    void init();

    void bindUser(Object callback);
}

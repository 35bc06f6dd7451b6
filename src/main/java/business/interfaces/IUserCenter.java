/*
 * Contract to report an integer action type and value, and to upload play history with a force
 * flag.
 */
package business.interfaces;

/**
 * 个人中心
 */
public interface IUserCenter {

    void onAction(int type, int value);

    void uploadPlayHistory(boolean force);
}

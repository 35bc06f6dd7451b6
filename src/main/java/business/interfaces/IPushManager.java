/*
 * Contract with three parameterless calls: init, restartPush and stopPush.
 */
package business.interfaces;

/**
 * 推送
 */
public interface IPushManager {

    void init();

    void restartPush();

    void stopPush();
}

/*
 * Contract for reading and clearing an integer state keyed by an integer type.
 */
package business.interfaces;

/**
 * 用户操作状态（订阅、购买等待刷新的标记）
 */
public interface IActionManager {

    int getActionState(int type);

    void delAction(int type);
}

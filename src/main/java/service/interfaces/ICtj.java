/*
 * Declares event-logging calls that take an action name, free parameters or both, plus reading an
 * action's parameters and refreshing the user id.
 */
package service.interfaces;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 统计相关接口
 */
public interface ICtj extends Serializable {

    void addAct(String actName);

    void addAct(Object... params);

    void addAct(String actName, Object... params);

    HashMap<String, String> getActParams(String actName);

    void refreshUidForCtj();
}

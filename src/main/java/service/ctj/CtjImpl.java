/*
 * Implements ICtj by delegating to the CtjManager singleton, except the varargs-only addAct, which
 * calls CtjReporter directly.
 */
package service.ctj;

import java.util.HashMap;

import service.interfaces.ICtj;

public class CtjImpl implements ICtj {
    @Override
    public void addAct(String actName) {
        CtjManager.getInstance().addAct(actName);
    }

    @Override
    public void addAct(Object... params) {
        // Skips CtjManager's per-act parameters and sends with an empty act name.
        CtjReporter.getInstance().sendEvent("", params);
    }

    @Override
    public void addAct(String actName, Object... params) {
        CtjManager.getInstance().addAct(actName, params);
    }

    @Override
    public HashMap<String, String> getActParams(String actName) {
        return CtjManager.getInstance().getActParams(actName);
    }

    @Override
    public void refreshUidForCtj() {
        CtjManager.getInstance().refreshUid();
    }
}

/*
 * Builds statistics events. Each addAct fetches the parameter map that ActParams holds for an act
 * name, merges the caller's values into it and passes the result to CtjReporter.sendEvent. The
 * ActParams object is created by the first call that needs it.
 */
package service.ctj;

import java.util.HashMap;
import java.util.Map;

import service.ctj.params.ActParams;
import service.interfaces.ServiceTransfer;

public class CtjManager {
    private static class InstanceHolder {
        private static final CtjManager INSTANCE = new CtjManager();
    }

    private ActParams params;
    private boolean initialized = false;

    public static CtjManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        initialized = true;
        params = new ActParams();
    }

    public void addAct(String actName, Object... parameters) {
        if (!initialized) {
            init();
        }
        HashMap<String, String> actParams = params.getParams(actName);

        // 参数是一个Map，或者是key、value交替排列的列表
        if (parameters[0] instanceof Map) {
            try {
                actParams.putAll((Map<String, String>) parameters[0]);
            } catch (Exception e) {
                e.printStackTrace();

                ServiceTransfer.getInstance().getCrab().uploadException(e);

                return;
            }
        } else {
            // Otherwise the parameters alternate key and value. One trailing ':' or '=' is
            // stripped from each key, and values become strings. For example, ("page=", 2, "x")
            // adds page mapped to "2" and drops the unpaired "x".
            for (Integer i = 0; i + 1 < parameters.length; i += 2) {
                actParams.put(((String) parameters[i]).replaceFirst("[:=]$", ""), String.valueOf(parameters[i + 1]));
            }
        }

        CtjReporter.getInstance().sendEvent(actName, actParams);
    }

    public void addAct(String actName) {
        if (!initialized) {
            init();
        }
        HashMap<String, String> actParams = params.getParams(actName);
        CtjReporter.getInstance().sendEvent(actName, actParams);
    }

    /**
     * 更新统计中的uid
     */
    public void refreshUid() {
        String uid = ServiceTransfer.getInstance().getPassport().getUid();
        CtjReporter.getInstance().sendUpdate("uid", uid);
    }

    public HashMap<String, String> getActParams(String actName) {
        if (!initialized) {
            init();
        }
        return params.getParams(actName);
    }
}

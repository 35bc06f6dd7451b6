package service.ctj.params;

import java.util.HashMap;

/**
 * The parameters an act starts with: its name under "act".
 */
public class ActParams {

    public HashMap<String, String> getParams(String actName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", actName);
        return params;
    }
}

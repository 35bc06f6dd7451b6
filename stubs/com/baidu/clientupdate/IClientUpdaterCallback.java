// Stand-in for the maker's client-updater SDK: the answer of an update check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onFetched(JSONObject response);

    void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo);

    void onError(JSONObject errorInfo);

    void onException(JSONObject errorInfo);
}

// Stand-in for the maker's client-updater SDK: the server's update rule (no rule fields are read).
package com.baidu.clientupdate.appinfo;

public class RuleInfo {
}

// Stand-in for the maker's client-updater SDK: the newest version the update server reports.
package com.baidu.clientupdate.appinfo;

public class ClientUpdateInfo {
    /** "1" when a newer version is out */
    public String mStatus;
    public String mVercode;
    public String mVername;
    public String mChangelog;
    public String mDownurl;
}

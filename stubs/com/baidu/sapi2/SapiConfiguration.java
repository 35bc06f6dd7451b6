// Stand-in for the maker's SAPI passport configuration (only the WeChat app id is read).
package com.baidu.sapi2;

public class SapiConfiguration {
    public String wxAppID = "YOUR_WECHAT_APP_ID";
}

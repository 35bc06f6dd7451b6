// Stand-in for the maker's push service SDK: there is no push server to bind to, so the service
// is only switched on and off for this app.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static void resumeWork(Context context) {
        working = true;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}

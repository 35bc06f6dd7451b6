// Stand-in for the maker's push service SDK: there is no push server to bind to, so the
// calls do nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }

    public static void resumeWork(Context context) {
    }
}

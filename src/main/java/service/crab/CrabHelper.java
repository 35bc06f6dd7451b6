/*
 * Gates crash-reporting calls behind one static switch. Every public method except setEnabled
 * forwards its arguments unchanged to the CrabSDK method of the same name, but only while enabled
 * is true. Calls made while the switch is off are dropped, not queued or replayed later.
 */
package service.crab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.baidu.crabsdk.CrabSDK;

import java.util.HashMap;

public class CrabHelper {
    /**
     * Starts true, so calls reach CrabSDK until setEnabled(false) is called. Because it is static,
     * one flag governs every caller.
     */
    private  static boolean enabled = true;

    /**
     * If init is skipped while disabled, a later setEnabled(true) does not run it, so the caller
     * has to call init again.
     */
    public static void init(Application app, String appId) {
        if (enabled) {
            CrabSDK.init(app, appId);
        }
    }

    public static void onResume(Context activity) {
        if (enabled) {
            CrabSDK.onResume(activity);
        }
    }

    public static void onPause(Context activity) {
        if (enabled) {
            CrabSDK.onPause(activity);
        }
    }

    /**
     * While disabled, the exception is discarded with no report and no rethrow.
     */
    public static void uploadException(Exception e) {
        if (enabled) {
            CrabSDK.uploadException(e);
        }
    }

    public static void closeAnrHandler() {
        if (enabled) {
            CrabSDK.closeAnrHandler();
        }
    }

    /**
     * The threshold is passed on without any range check here.
     */
    public static void enableBlockCatch(int threshold) {
        if (enabled) {
            CrabSDK.enableBlockCatch(threshold);
        }
    }

    public static void disableBlockCatch() {
        if (enabled) {
            CrabSDK.disableBlockCatch();
        }
    }

    public static void setBlockThreshold(int threshold) {
        if (enabled) {
            CrabSDK.setBlockThreshold(threshold);
        }
    }

    public static void setUrlRecordLimit(int limit) {
        if (enabled) {
            CrabSDK.setUrlRecordLimit(limit);
        }
    }

    public static void urlRecordEvent(MotionEvent event, Activity activity) {
        if (enabled) {
            CrabSDK.urlRecordEvent(event, activity);
        }
    }

    public static void setCollectScreenshot(boolean collectScreenshot) {
        if (enabled) {
            CrabSDK.setCollectScreenshot(collectScreenshot);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        if (enabled) {
            CrabSDK.setDebugMode(debugMode);
        }
    }

    public static void setSendPrivacyInformation(boolean send) {
        if (enabled) {
            CrabSDK.setSendPrivacyInformation(send);
        }
    }

    public static void setUploadCrashOnlyWifi(boolean only) {
        if (enabled) {
            CrabSDK.setUploadCrashOnlyWifi(only);
        }
    }

    /**
     * Identity setters like this one are lost if called while disabled. Enabling afterwards does
     * not restore the value, so it must be set again.
     */
    public static void setUserName(String name) {
        if (enabled) {
            CrabSDK.setUserName(name);
        }
    }

    public static void setChannel(String channel) {
        if (enabled) {
            CrabSDK.setChannel(channel);
        }
    }

    public static void setUid(String uid) {
        if (enabled) {
            CrabSDK.setUid(uid);
        }
    }

    public static void setUploadLimitOfSameCrashInOneday(int limit) {
        if (enabled) {
            CrabSDK.setUploadLimitOfSameCrashInOneday(limit);
        }
    }

    public static void setUploadLimitOfCrashInOneday(int limit) {
        if (enabled) {
            CrabSDK.setUploadLimitOfCrashInOneday(limit);
        }
    }

    public static void setUploadLimitOfAnrInOneday(int limit) {
        if (enabled) {
            CrabSDK.setUploadLimitOfAnrInOneday(limit);
        }
    }

    public static void setUsersCustomKV(HashMap<String, String> usersCustomKV) {
        if (enabled) {
            CrabSDK.setUsersCustomKV(usersCustomKV);
        }
    }

    public static void setLogcatLineCount(int count) {
        if (enabled) {
            CrabSDK.setLogcatLineCount(count);
        }
    }

    public static void setUploadImmediately(boolean immediately) {
        if (enabled) {
            CrabSDK.setUploadImmediately(immediately);
        }
    }

    public static void setBehaviorRecordLimit(int limit) {
        if (enabled) {
            CrabSDK.setBehaviorRecordLimit(limit);
        }
    }

    public static void behaviorRecordEvent(MotionEvent ev, Activity activity) {
        if (enabled) {
            CrabSDK.behaviorRecordEvent(ev, activity);
        }
    }

    public static void openNativeCrashHandler() {
        if (enabled) {
            CrabSDK.openNativeCrashHandler();
        }
    }

    /**
     * callBeforeNativeMethod and callAfterNativeMethod each check the flag on their own. If the
     * flag changes between the two calls, only one of the pair reaches CrabSDK.
     */
    public static void callBeforeNativeMethod() {
        if (enabled) {
            CrabSDK.callBeforeNativeMethod();
        }
    }

    public static void callAfterNativeMethod() {
        if (enabled) {
            CrabSDK.callAfterNativeMethod();
        }
    }

    /**
     * Affects only later calls: nothing already dropped is sent, and init is not re-run.
     */
    public static void setEnabled(boolean enabled) {
        CrabHelper.enabled = enabled;
    }
}

/*
 * Declares a serializable set of setup, lifecycle, limit and event-forwarding calls with no
 * behaviour of its own. ServiceTransfer.getCrab creates the implementation by reflection from the
 * class name registered under the key "crab". It then keeps that one object for later calls.
 */
package service.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * crab相关接口
 */

public interface ICrab extends Serializable{

    /**
     * ServiceTransfer builds the implementation through its no-argument constructor, so this is
     * the only call here that hands it the Application object.
     */
    void init(Application app, String appName);

    void onResume(Context context);

    void onPause(Context context);

    void openNativeCrashHandler();

    void setDebugMode(boolean bDebug);

    void setChannel(String channel);

    void setUid(String uid);

    void setUserName(String userName);

    void setSendPrivacyInformation(boolean send);

    void setUploadLimitOfCrashInOneday(int count);

    void setUploadLimitOfSameCrashInOneday(int count);

    void setUploadLimitOfAnrInOneday(int count);

    void setUploadCrashOnlyWifi(boolean state);

    void setLogcatLineCount(int count);

    void urlRecordEvent(MotionEvent ev, Activity activity);

    void setUrlRecordLimit(int count);

    void closeAnrHandler();

    void uploadException(Exception ex);

    void setBlockThreshold(int blockthreshold);

    void enableBlockCatch(int delayMillis);

    void disableBlockCatch();

    void behaviorRecordEvent(MotionEvent ev, Activity activity);

    void setBehaviorRecordLimit(int count);

    void setCollectScreenshot(boolean collect);

    void setUsersCustomKV(HashMap<String, String> customkv);

    void setmSwitch(boolean enabled);

    void setUploadImmediately(boolean uploadImmediately);

    void callBeforeNativeMethod();

    void callAfterNativeMethod();

}

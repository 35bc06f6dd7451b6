/*
 * Implements ICrab by forwarding each method, argument for argument, to the matching static method
 * in CrabHelper, so every call goes through CrabHelper's enabled switch. setmSwitch is the one
 * method whose name differs, and it maps to CrabHelper.setEnabled. CrabImpl keeps no state, so any
 * number of instances share CrabHelper's single flag.
 */
package service.crab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import java.util.HashMap;

import service.interfaces.ICrab;

public class CrabImpl implements ICrab {

    /**
     * Does no initialization of its own; a repeated call is forwarded to CrabHelper.init again.
     */
    @Override
    public void init(Application app, String appId) {
        CrabHelper.init(app, appId);
    }

    @Override
    public void onResume(Context activity) {
        CrabHelper.onResume(activity);
    }

    @Override
    public void onPause(Context activity) {
        CrabHelper.onPause(activity);
    }

    /**
     * When the switch is off, the exception is dropped silently.
     */
    @Override
    public void uploadException(Exception e) {
        CrabHelper.uploadException(e);

    }

    @Override
    public void setCollectScreenshot(boolean b) {
        CrabHelper.setCollectScreenshot(b);

    }

    @Override
    public void setDebugMode(boolean b) {
        CrabHelper.setDebugMode(b);

    }

    @Override
    public void setSendPrivacyInformation(boolean b) {
        CrabHelper.setSendPrivacyInformation(b);
    }

    @Override
    public void setUploadCrashOnlyWifi(boolean b) {
        CrabHelper.setUploadCrashOnlyWifi(b);


    }

    @Override
    public void setUserName(String s) {
        CrabHelper.setUserName(s);


    }

    @Override
    public void setUid(String s) {
        CrabHelper.setUid(s);

    }

    @Override
    public void setChannel(String s) {
        CrabHelper.setChannel(s);


    }

    @Override
    public void setUploadLimitOfSameCrashInOneday(int i) {
        CrabHelper.setUploadLimitOfSameCrashInOneday(i);


    }

    @Override
    public void setUploadLimitOfCrashInOneday(int i) {
        CrabHelper.setUploadLimitOfCrashInOneday(i);


    }

    @Override
    public void setUploadLimitOfAnrInOneday(int i) {
        CrabHelper.setUploadLimitOfAnrInOneday(i);

    }

    /**
     * The same HashMap object is passed on; neither CrabImpl nor CrabHelper copies it.
     */
    @Override
    public void setUsersCustomKV(HashMap<String, String> hashMap) {
        CrabHelper.setUsersCustomKV(hashMap);

    }

    @Override
    public void closeAnrHandler() {
        CrabHelper.closeAnrHandler();


    }

    @Override
    public void enableBlockCatch(int i) {
        CrabHelper.enableBlockCatch(i);


    }

    @Override
    public void disableBlockCatch() {
        CrabHelper.disableBlockCatch();


    }

    @Override
    public void setBlockThreshold(int i) {
        CrabHelper.setBlockThreshold(i);


    }

    @Override
    public void setUrlRecordLimit(int i) {
        CrabHelper.setUrlRecordLimit(i);


    }

    /**
     * The MotionEvent and Activity are passed on as given; neither class here checks them for
     * null.
     */
    @Override
    public void urlRecordEvent(MotionEvent motionEvent, Activity activity) {
        CrabHelper.urlRecordEvent(motionEvent, activity);


    }

    @Override
    public void setLogcatLineCount(int i) {
        CrabHelper.setLogcatLineCount(i);


    }

    @Override
    public void setUploadImmediately(boolean b) {
        CrabHelper.setUploadImmediately(b);


    }

    @Override
    public void setBehaviorRecordLimit(int i) {
        CrabHelper.setBehaviorRecordLimit(i);


    }

    @Override
    public void behaviorRecordEvent(MotionEvent motionEvent, Activity activity) {
        CrabHelper.behaviorRecordEvent(motionEvent, activity);


    }

    @Override
    public void openNativeCrashHandler() {
        CrabHelper.openNativeCrashHandler();


    }

    /**
     * Pairs with callAfterNativeMethod, and each call is gated by the switch separately.
     */
    @Override
    public void callBeforeNativeMethod() {
        CrabHelper.callBeforeNativeMethod();

    }

    @Override
    public void callAfterNativeMethod() {
        CrabHelper.callAfterNativeMethod();


    }

    /**
     * Changes the static flag in CrabHelper. From the next call on, this switches reporting for
     * every CrabImpl instance and for direct CrabHelper callers alike.
     */
    @Override
    public void setmSwitch(boolean b) {
        CrabHelper.setEnabled(b);

    }
}

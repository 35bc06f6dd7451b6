// Stand-in for the maker's crash reporter SDK (CrabSDK): there is no report server, so nothing
// is sent; the app key, channel, user and the exceptions handed in are kept here.
package com.baidu.crabsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import java.util.HashMap;

/**
 * Static state is shared by every caller for the whole process: init keeps only the id and ignores
 * the Application, and each uploadException call adds to one list that nothing here clears.
 */
public class CrabSDK {
    public static String appKey;
    public static String channel;
    public static String uid;
    public static String userName;
    public static final java.util.List<Exception> exceptions = new java.util.ArrayList<Exception>();

    public static void behaviorRecordEvent(MotionEvent ev, Activity activity) {
    }

    public static void callAfterNativeMethod() {
    }

    public static void callBeforeNativeMethod() {
    }

    public static void closeAnrHandler() {
    }

    public static void disableBlockCatch() {
    }

    public static void enableBlockCatch(int threshold) {
    }

    public static void init(Application app, String appId) {
        appKey = appId;
    }

    public static void onPause(Context activity) {
    }

    public static void onResume(Context activity) {
    }

    public static void openNativeCrashHandler() {
    }

    public static void setBehaviorRecordLimit(int limit) {
    }

    public static void setBlockThreshold(int threshold) {
    }

    public static void setChannel(String channel) {
        CrabSDK.channel = channel;
    }

    public static void setCollectScreenshot(boolean collectScreenshot) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setLogcatLineCount(int count) {
    }

    public static void setSendPrivacyInformation(boolean send) {
    }

    public static void setUid(String uid) {
        CrabSDK.uid = uid;
    }

    public static void setUploadCrashOnlyWifi(boolean only) {
    }

    public static void setUploadImmediately(boolean immediately) {
    }

    public static void setUploadLimitOfAnrInOneday(int limit) {
    }

    public static void setUploadLimitOfCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfSameCrashInOneday(int limit) {
    }

    public static void setUrlRecordLimit(int limit) {
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUsersCustomKV(HashMap<String, String> usersCustomKV) {
    }

    public static void uploadException(Exception e) {
        exceptions.add(e);
    }

    public static void urlRecordEvent(MotionEvent event, Activity activity) {
    }
}

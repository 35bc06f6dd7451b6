package com.baidu.aiting.base.businessimpl;

import android.app.Activity;

import business.interfaces.BusinessHub;
import business.interfaces.IAccountManager;
import business.interfaces.IBootService;
import business.interfaces.IDownloadManager;
import business.interfaces.IHomeService;
import business.interfaces.IUserManager;
import service.download.database.DownloadDatabase;
import service.interfaces.ServiceTransfer;

/**
 * The start-up and exit work of the main screen (keys "bootService", "homeService", "userManager",
 * "accountManager", "downloadManager").
 */
public class MainServiceImpl implements IBootService, IHomeService, IUserManager, IAccountManager, IDownloadManager {

    @Override
    public void init() {
        // boot: drop play records past their time; user: statistics follow the signed-in user
        BusinessHub.getInstance().getRecordManager().autoClearOutOfDataRecord();
        ServiceTransfer.getInstance().getCtj().refreshUidForCtj();
    }

    @Override
    public void init(Activity activity) {
        DownloadDatabase.getInstance().resumeDownloadQueue(activity);
    }

    @Override
    public void bindUser(Object callback) {
        BusinessHub.getInstance().getUserCenter().uploadPlayHistory(true);
    }

    @Override
    public void onDestory(Activity activity) {
        // the local sign-in keeps nothing per screen
    }

    @Override
    public void onDestory() {
        DownloadDatabase.getInstance().pauseAll();
    }
}

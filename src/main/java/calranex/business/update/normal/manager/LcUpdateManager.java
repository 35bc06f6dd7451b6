/*
 * Singleton wrapper around ClientUpdater for the regular update path. checkUpdate asks the server,
 * stores the returned info, and tells the caller on the main thread whether a newer version
 * applies. startUpdate then downloads with that stored info and posts a start notification, and
 * the remaining calls feed progress and the final state to the notifier. startUpdate does nothing
 * until a check has completed with a callback, because only then is updateInfo set. Progress
 * notifications are throttled by the lastProgress and lastProgressTime pair, which startUpdate
 * resets.
 */
package calranex.business.update.normal.manager;

import calranex.business.update.R;
import calranex.business.update.notification.LegacyNotifier;
import calranex.business.update.notification.OreoNotifier;
import calranex.business.update.util.UpdateUtils;

import android.os.Build;
import android.text.TextUtils;

import business.interfaces.IUpdateManager;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.magirain.method.MagiRain;

import org.json.JSONObject;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.DeviceIdUtils;
import uniform.custom.utils.ThreadUtils;

/**
 * Drives the regular update flow: the server check, the download, and the status notification.
 * Only one notifier is created, chosen by SDK level, and every notification method branches on the
 * same Build.VERSION_CODES.O check. This guarantees the notifier it calls is the non-null one.
 */
public class LcUpdateManager {

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static LcUpdateManager instance;
    /**
     * Configured once in init; checkUpdate sets more request values on each call.
     */
    private ClientUpdater clientUpdater;
    /**
     * Info from the latest completed check, read by getUpdateDescription, isLcUpgrade and
     * startUpdate. It is null until then, and an error result leaves an earlier value in place.
     */
    private ClientUpdateInfo updateInfo;
    private LegacyNotifier legacyUpdater;
    private OreoNotifier oreoUpdater;
    /**
     * Set in the static block unless MagiRain intercepts it, in which case it stays null.
     */
    private static String TAG;
    /**
     * Last progress value shown and the time in milliseconds when it was shown; together they gate
     * updateProgress.
     */
    private int lastProgress = 0;
    private long lastProgressTime = 0;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = "LcUpdateManager";
        }
    }

    /**
     * Public, so instances can also be made directly; each one runs init, creating its own
     * notifier and applying the ClientUpdater settings again.
     */
    public LcUpdateManager() {
        init();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized LcUpdateManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "getInstance", "Laiting/business/update/normal/manager/LcUpdateManager;", "")) {
            return (LcUpdateManager) MagiRain.doReturnElseIfBody();
        }
        if (instance == null) {
            instance = new LcUpdateManager();
        }
        return instance;
    }

    public String getUpdateDescription() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "getUpdateDescription", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // Falls back to the bundled default text when no check has completed or the changelog is
        // empty.
        String description = AppContextHolder.getInstance().context.getString(R.string.update_default_description);
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.mChangelog)) {
            description = updateInfo.mChangelog;
        }
        return description;
    }

    public void init() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "init", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            oreoUpdater = new OreoNotifier();
        } else {
            legacyUpdater = new LegacyNotifier();
        }
        clientUpdater = ClientUpdater.getInstance(AppContextHolder.getInstance().context);
        // These options are set here, before any check or download uses this updater.
        clientUpdater.setUseCFG(false);
        clientUpdater.setUseRSA(true);
        clientUpdater.setDownloadPublicKey(true);
        // The FileProvider authority is the package name plus ".fileProvider"; for example,
        // package a.b gives a.b.fileProvider.
        clientUpdater.setFileProvider(AppContextHolder.getInstance().context.getPackageName() + ".fileProvider");
    }

    public void checkUpdate(final IUpdateManager.LcUpdateManagerCallBack callback) {
        if (MagiRain.interceptMethod(this, new Object[]{callback}, "calranex/business/update/normal/manager/LcUpdateManager",
                "checkUpdate", "V", "Lbusiness/interfaces/IUpdateManager$LcUpdateManagerCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // These request values are applied again on every check, before appLaunchedCheckUpdate
        // runs.
        clientUpdater.setOsName("baiduaiting");
        clientUpdater.setTypeId("0");
        clientUpdater.setFrom(DeviceIdUtils.getInstance(AppContextHolder.getInstance().context).getFrom());
        clientUpdater.appLaunchedCheckUpdate(new IClientUpdaterCallback() {
            @Override
            public void onFetched(JSONObject response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onFetched", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                }
            }

            @Override
            public void onCompleted(ClientUpdateInfo localInfo, RuleInfo ruleInfo) {
                if (MagiRain.interceptMethod(this, new Object[]{localInfo, ruleInfo},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onCompleted", "V",
                        "Lcom/baidu/clientupdate/appinfo/ClientUpdateInfo;Lcom/baidu/clientupdate/appinfo/RuleInfo;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // With a null callback the result is dropped entirely, updateInfo included, so a
                // later startUpdate still uses the older info.
                if (callback != null) {
                    updateInfo = localInfo;
                    // The caller is answered on the main thread, and isLcUpgrade runs there too,
                    // reading the info stored just above.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/update/normal/manager/LcUpdateManager$1$2", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            callback.onCheckResult(isLcUpgrade());
                        }
                    });
                }
            }

            @Override
            public void onError(JSONObject errorInfo) {
                if (MagiRain.interceptMethod(this, new Object[]{errorInfo},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onError", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Errors answer false on the main thread and leave updateInfo unchanged.
                if (callback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/update/normal/manager/LcUpdateManager$1$1", "run", "V", "")) {
                                MagiRain.doElseIfBody();
                                return;
                            }
                            callback.onCheckResult(false);
                        }
                    });
                }
            }

            @Override
            public void onException(JSONObject errorInfo) {
                if (MagiRain.interceptMethod(this, new Object[]{errorInfo},
                        "calranex/business/update/normal/manager/LcUpdateManager$1", "onException", "V",
                        "Lorg/json/JSONObject;")) {
                    MagiRain.doElseIfBody();
                }
            }
        });
    }

    /**
     * True only when the status is "1" and the server version code is above the installed one. For
     * example, status "1" with server "120" and local 115 gives true, while server "110" gives
     * false. An empty code counts as 0, an empty status gives false, and a code that cannot be
     * parsed throws inside the try and also ends in false.
     */
    private boolean isLcUpgrade() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "isLcUpgrade", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        try {
            if (updateInfo != null) {
                int localVersionCode = DensityUtil.getPackageInfo(AppContextHolder.getInstance().context).versionCode;
                int netVersionCode = 0;
                if (!TextUtils.isEmpty(updateInfo.mVercode)) {
                    netVersionCode = Integer.parseInt(updateInfo.mVercode);
                }
                if (!TextUtils.isEmpty(updateInfo.mStatus)) {
                    return ("1".equals(updateInfo.mStatus) && netVersionCode > localVersionCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "startUpdate", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Without stored info nothing happens: no download and no notification.
        if (updateInfo != null) {
            // Resetting the time mark to 0 makes the one-second check pass for the first progress
            // report of this download.
            lastProgress = 0;
            lastProgressTime = 0;
            // The download is handed to ThreadUtils.runDelayed with zero delay rather than called
            // inline, and it reads updateInfo when it runs.
            ThreadUtils.runDelayed(0, new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/update/normal/manager/LcUpdateManager$2", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                        return;
                    }
                    ClientUpdater.getInstance(AppContextHolder.getInstance().context).startDownload(updateInfo, null);
                }
            });
            // Every notifier call here passes 2010 first, and every pending intent is built with
            // 3010; keep these in step across start, progress and result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                oreoUpdater.showStart(2010);
                UpdateUtils.createPendingIntent(3010);
            } else {
                legacyUpdater.showStart(2010, UpdateUtils.createPendingIntent(3010));
            }
        }
    }

    /**
     * Shows progress only when it rose by at least 1 and at least 1000 ms have passed since the
     * last shown value. For example, with 10 last shown at 5000 ms, 12 arriving at 5600 ms is
     * skipped, while 12 at 6100 ms is shown and becomes the new mark. Values at or below the last
     * shown one never pass, and a final value arriving under a second after the previous one is
     * not shown.
     */
    public void updateProgress(int progress) {
        if (MagiRain.interceptMethod(this, new Object[]{progress}, "calranex/business/update/normal/manager/LcUpdateManager",
                "updateProgress", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        long progressTime = System.currentTimeMillis();
        long timeDiff = progressTime - lastProgressTime;
        if (progress - lastProgress >= 1 && timeDiff >= 1000) {
            lastProgress = progress;
            lastProgressTime = progressTime;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                oreoUpdater.showProgress(2010, progress);
            } else {
                legacyUpdater.showProgress(2010, progress);
            }
        }
    }

    /**
     * The three result methods differ only in the second argument to showResult: 0 here, 1 in
     * updateFinish and 2 in updateFail, each with a fresh pending intent built from 3010.
     */
    public void updateCancel() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateCancel", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            oreoUpdater.showResult(2010, 0,
                    UpdateUtils.createPendingIntent(3010));
        } else {
            legacyUpdater.showResult(2010, 0, UpdateUtils.createPendingIntent(3010));
        }
    }

    public void updateFail() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateFail", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            oreoUpdater.showResult(2010, 2,
                    UpdateUtils.createPendingIntent(3010));
        } else {
            legacyUpdater.showResult(2010, 2, UpdateUtils.createPendingIntent(3010));
        }
    }

    public void updateFinish() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "updateFinish", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            oreoUpdater.showResult(2010, 1,
                    UpdateUtils.createPendingIntent(3010));
        } else {
            legacyUpdater.showResult(2010, 1, UpdateUtils.createPendingIntent(3010));
        }
    }

    public void cancelAutoCheckUpdate() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/update/normal/manager/LcUpdateManager",
                "cancelAutoCheckUpdate", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Guarded against a null updater, which stays null only if init was intercepted.
        if (clientUpdater != null) {
            clientUpdater.cancelAutoCheckUpdate();
        }
    }
}

// Stand-in for the maker's client-updater SDK. The update server can't be had: the check asks
// the app's content server (<host>/calranex/update/check) for the newest version of this app,
// and the download fetches the package through the app's network layer, telling its progress
// and end by the broadcast ACTION_DOWNLOAD_STATE (extras state, progress, path).
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.FileUtils;
import uniform.net.NetDownloader;
import uniform.net.callback.DownloadCallback;
import uniform.net.callback.StringCallback;

/**
 * Sends osname, typeid and from (whatever the setters last stored, possibly null), the package
 * name and the installed versionCode ("0" if that lookup throws) to the update check. onFetched
 * gets the raw JSON first; a body without a "data" object then goes to onException, and a network
 * failure goes to onError. startDownload saves update_<vercode>.apk in dirPath or in the app
 * directory's update folder. Progress is a whole percent, so 512 of 2048 bytes gives 25, and an
 * unknown total gives 0. getInstance keeps one instance but takes the new application context on
 * every call.
 */
public class ClientUpdater {
    public static final String ACTION_DOWNLOAD_STATE = "com.baidu.clientupdate.DOWNLOAD_STATE";
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_FAILED = 2;

    private static ClientUpdater instance;

    private Context context;
    private String osName;
    private String typeId;
    private String from;

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setUseCFG(boolean useCfg) {
    }

    public void setUseRSA(boolean useRsa) {
    }

    public void setDownloadPublicKey(boolean download) {
    }

    public void setFileProvider(String authority) {
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void cancelAutoCheckUpdate() {
    }

    public void appLaunchedCheckUpdate(final IClientUpdaterCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("osname", osName);
        params.put("typeid", typeId);
        params.put("from", from);
        params.put("package", context.getPackageName());
        try {
            params.put("versioncode", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            params.put("versioncode", "0");
        }
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/update/check");
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                try {
                    JSONObject response = new JSONObject(body);
                    callback.onFetched(response);
                    JSONObject data = response.getJSONObject("data");
                    ClientUpdateInfo info = new ClientUpdateInfo();
                    info.mStatus = data.optString("status");
                    info.mVercode = data.optString("vercode");
                    info.mVername = data.optString("vername");
                    info.mChangelog = data.optString("changelog");
                    info.mDownurl = data.optString("downurl");
                    callback.onCompleted(info, new RuleInfo());
                } catch (Exception e) {
                    callback.onException(error(String.valueOf(e)));
                }
            }

            @Override
            public void onFailure(int id, String msg) {
                callback.onError(error(msg));
            }
        });
    }

    public void startDownload(ClientUpdateInfo info, String dirPath) {
        String dir = dirPath != null ? dirPath : FileUtils.getDirPath(context) + File.separator + "update";
        NetDownloader.getInstance().download(info.mDownurl, dir, "update_" + info.mVercode + ".apk",
                new DownloadCallback() {
                    @Override
                    public void onSuccess(String fileName) {
                        send(STATE_FINISHED, 100, fileName);
                    }

                    @Override
                    public void onProgress(long finished, long total) {
                        send(STATE_DOWNLOADING, total > 0 ? (int) (finished * 100 / total) : 0, null);
                    }

                    @Override
                    public void onFailure(String msg) {
                        send(STATE_FAILED, 0, null);
                    }
                });
    }

    private void send(int state, int progress, String path) {
        Intent intent = new Intent(ACTION_DOWNLOAD_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("state", state);
        intent.putExtra("progress", progress);
        intent.putExtra("path", path);
        context.sendBroadcast(intent);
    }

    private static JSONObject error(String msg) {
        JSONObject error = new JSONObject();
        try {
            error.put("msg", msg);
        } catch (Exception ignored) {
            // a plain string always fits
        }
        return error;
    }
}

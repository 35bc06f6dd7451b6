/*
 * Keeps the forced-update state in a lazily created singleton. getUpdateInfo fetches the server
 * answer and stores it as an entity, and isForceUpdate compares that entity's version code with
 * the installed one. getUpdateEntity and startDownload read the stored entity, so they depend on
 * getUpdateInfo having stored one first. The listener is called only from the success path, after
 * a parsed data object has been stored.
 */
package calranex.business.update.force.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import calranex.business.update.force.data.model.ForceUpdateEntity;
import calranex.business.update.force.presentation.view.callback.DownloadCallback;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.FileUtils;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * The forced update: asks the server (/calranex/update/force) for the newest version and whether
 * it must be installed, and downloads its package.
 */
public class ForceUpdateManager {

    /**
     * Called once new update info is stored; it carries nothing, so callers read the info back
     * through getUpdateEntity or isForceUpdate.
     */
    public interface OnGetUpdateInfoListener {
        void onSuccess();
    }

    private static ForceUpdateManager instance;

    /**
     * The last entity parsed from the server: null until a valid answer arrives, and replaced by
     * each later one.
     */
    private ForceUpdateEntity updateEntity;

    public static synchronized ForceUpdateManager getInstance() {
        if (instance == null) {
            instance = new ForceUpdateManager();
        }
        return instance;
    }

    public void getUpdateInfo(final OnGetUpdateInfoListener listener) {
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/update/force");
        NetDownloader.getInstance().request(url, ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(),
                new StringCallback() {
                    @Override
                    public void onSuccess(int id, String body) {
                        JSONObject json = null;
                        try {
                            // An unparseable body leaves json null and is treated like a missing
                            // data object: nothing is stored and the listener is not called.
                            json = JSON.parseObject(body);
                        } catch (Exception ignored) {
                        }
                        JSONObject data = json == null ? null : json.getJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        ForceUpdateEntity entity = new ForceUpdateEntity();
                        // getIntValue gives 0 for a missing field, so a missing force flag reads
                        // as not forced and a missing vercode cannot exceed any positive installed
                        // code.
                        entity.verCode = data.getIntValue("vercode");
                        entity.verName = data.getString("vername");
                        entity.verDesc = data.getString("changelog");
                        entity.downloadUrl = data.getString("downurl");
                        entity.isForce = data.getIntValue("force");
                        updateEntity = entity;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }

    /** A newer version than this one is out and must be installed. */
    public boolean isForceUpdate() {
        try {
            // Due only when the flag is exactly 1 and the server code is greater. For example,
            // server 42 against installed 41 is due, but 42 against 42 is not. A failure reading
            // the package info counts as not due.
            return updateEntity != null && updateEntity.isForce == 1
                    && updateEntity.verCode > DensityUtil.getPackageInfo(AppContextHolder.getInstance().context).versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    /** The version to install, or null when no forced update is due. */
    public ForceUpdateEntity getUpdateEntity() {
        return isForceUpdate() ? updateEntity : null;
    }

    public void startDownload(Activity activity, final DownloadCallback callback) {
        // Packages go to an update folder under the app's directory and are named by version code,
        // for example force_42.apk, so each version gets its own file.
        String dir = FileUtils.getDirPath(activity) + File.separator + "update";
        // This reads updateEntity directly, so it must be called after getUpdateInfo has stored an
        // entity.
        NetDownloader.getInstance().download(updateEntity.downloadUrl, dir, "force_" + updateEntity.verCode + ".apk",
                new uniform.net.callback.DownloadCallback() {
                    @Override
                    public void onSuccess(String fileName) {
                        callback.onSuccess(fileName, new File(fileName));
                    }

                    @Override
                    public void onProgress(long finished, long total) {
                        callback.onProgress(finished, total);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The download layer's message is passed on with code -1, because that
                        // layer supplies no code.
                        callback.onFailure(-1, msg);
                    }
                });
    }
}

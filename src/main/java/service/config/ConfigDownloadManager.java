/*
 * Fetches remote configuration tables as a zip archive and unpacks them under the app's config
 * directory. downloadZip hands all its work to ThreadUtils. It builds the request URL with
 * initUrl, deletes any old set.zip and downloads a new one through NetDownloader. On success a
 * second task unzips it into config/set, calls ConfigCache.retainOnly and saves the app
 * versionCode under the preference key configCode. initUrl reads that saved code and the cached
 * config to decide whether to request every table or to send the md5 of each cached table.
 */
package service.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.FileUtils;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.net.NetDownloader;
import uniform.net.callback.DownloadCallback;

/**
 * 配置下载的逻辑
 */
class ConfigDownloadManager {
    /**
     * 下载set.zip,解压缩
     */
    public static void downloadZip(final Context context) {
        // 热修复框架拦截
        if (MagiRain.interceptMethod(null, new Object[]{context}, "service/config/ConfigDownloadManager",
                "downloadZip", "V", "Landroid/content/Context;")) {
            // When MagiRain.interceptMethod returns true, doElseIfBody runs and the method returns
            // before its own body. Each anonymous callback below repeats this guard with its own
            // class path ($1, $1$1, $1$1$1), so each one can be intercepted separately.
            MagiRain.doElseIfBody();
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0], "service/config/ConfigDownloadManager$1", "run",
                        "V", "")) {
                    MagiRain.doElseIfBody();
                    return;
                }

                // The check runs inside the worker task, so a non-Application context makes this
                // task throw on the ThreadUtils thread rather than failing the downloadZip call,
                // and nothing is downloaded.
                if (!(context instanceof Application)) {
                    throw new RuntimeException("必须传入application级别的context");
                }
                String url = initUrl();
                String dirPath = FileUtils.getDirPath(context) +
                        File.separator + "config";
                File zipFile = new File(dirPath, "set.zip");
                // Removing an earlier set.zip first means the existence check in onSuccess cannot
                // pass on a stale archive left by a previous run.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                // 下载set.zip到config目录
                NetDownloader.getInstance().download(url, dirPath, "set.zip", new DownloadCallback() {
                    @Override
                    public void onSuccess(String fileName) {
                        if (MagiRain.interceptMethod(this, new Object[]{fileName},
                                "service/config/ConfigDownloadManager$1$1", "onSuccess", "V",
                                "Ljava/lang/String;")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "service/config/ConfigDownloadManager$1$1$1", "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // 下载的set.zip
                                if (FileUtils.isFileExist(dirPath + File.separator + "set.zip")) {
                                    // 指定解压的set路径
                                    String setPath =
                                            FileUtils.getDirPath(context) + File.separator +
                                                    "config" + File.separator + "set";
                                    // 解压config文件夹下的set.zip
                                    ConfigUnzipper.unzip(context, setPath);
                                    // retainOnly is given the config directory and the name set,
                                    // the folder the unzip just wrote to, and runs only after
                                    // unzip returns.
                                    ConfigCache.retainOnly(
                                            FileUtils.getDirPath(context) + File.separator + "config", "set");
                                    // configCode is written only after the archive was found and
                                    // unzipped. initUrl ignores the cache when the current
                                    // versionCode is above this stored value. If the lookup here
                                    // throws, the old value stays and the stack trace is only
                                    // printed.
                                    try {
                                        int versionCode = DensityUtil.getPackageInfo(
                                                AppContextHolder.getInstance().context).versionCode;
                                        PreferenceUtils.getInstance().putInt("configCode", versionCode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * Builds the sync URL from the base API path plus the fixed flags na_uncheck=1, _iszip=1 and
     * fr=3. It then appends the table list in one of two forms: the six table names alone, or
     * every table name paired with an md5 from the cached config.
     */
    private static String initUrl() {
        if (MagiRain.interceptMethod(null, new Object[0], "service/config/ConfigDownloadManager", "initUrl",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        String baseApi = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/sync?");
        StringBuilder builder = new StringBuilder(baseApi);
        builder.append("na_uncheck=1");
        builder.append("&_iszip=1");
        builder.append("&fr=3");
        final List<String> servicesList = new ArrayList<String>();
        // 需要同步的配置表
        servicesList.add("speechConfig");
        servicesList.add("calranexCommonConfig");
        servicesList.add("calranexSplashConfig");
        servicesList.add("calranexDefaultConfig");
        servicesList.add("calranexSearchHitConfig");
        servicesList.add("androidNormalUpdateSet");

        String localConfig = ConfigCache.getCachedConfig();
        try {
            // The cache is discarded when versionCode is above the stored configCode (0 if never
            // saved) or when the lookup throws. For example, versionCode 120 against a stored 110
            // empties localConfig, and a first run always does, because any positive versionCode
            // exceeds 0.
            if (DensityUtil.getPackageInfo(
                    AppContextHolder.getInstance().context).versionCode >
                PreferenceUtils.getInstance().getInt("configCode", 0)) {
                localConfig = "";
            }
        } catch (Exception e) {
            localConfig = "";
        }

        // 没有本地配置或应用版本更新时,请求所有的表
        if (TextUtils.isEmpty(localConfig)) {
            // Full request: the names are joined with commas and the last comma is removed, giving
            // _services=speechConfig,...,androidNormalUpdateSet. The size check keeps deleteCharAt
            // from cutting the '=' if the list were empty.
            builder.append("&_services=");
            for (String service : servicesList) {
                builder.append(service).append(",");
            }
            if (servicesList.size() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        } else {
            // Each value in the cached JSON must be an object with filename and md5 fields; the
            // cast to JSONObject throws otherwise.
            JSONObject jsonObj = JSON.parseObject(localConfig);
            Map<String, String> cacheMap = new HashMap<String, String>();

            // 将每个表的md5都记录下来
            for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
                JSONObject configJson = (JSONObject) entry.getValue();
                cacheMap.put(configJson.getString("filename"), configJson.getString("md5"));
            }

            // 把不存在本地缓存map的服务添加到map中，md5设置为empty
            for (String service : servicesList) {
                if (!cacheMap.containsKey(service)) {
                    cacheMap.put(service, "empty");
                }
            }

            StringBuilder serviceBuilder = new StringBuilder();
            StringBuilder md5Builder = new StringBuilder();
            // Names and md5s are appended in the same pass over one map, so the n-th name lines up
            // with the n-th md5 even though HashMap order is arbitrary.
            for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                serviceBuilder.append(entry.getKey()).append(",");
                md5Builder.append(entry.getValue()).append(",");
            }

            if (serviceBuilder.length() > 0) {
                serviceBuilder.deleteCharAt(serviceBuilder.length() - 1);
                md5Builder.deleteCharAt(md5Builder.length() - 1);
            }

            builder.append("&_services=").append(serviceBuilder.toString());
            builder.append("&_md5=").append(md5Builder.toString());
        }
        return builder.toString();
    }

}

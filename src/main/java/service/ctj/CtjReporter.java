/*
 * Collects device and user identifiers and hands them, together with session listeners, to NLog,
 * then passes statistics events to it. init gathers the fields once. sendEvent first attempts init
 * with a null context and then hands the act name and parameters to NLog. sendUpdate passes the
 * same values under both update names. The listener bodies read the cuid, gid and ndid fields set
 * earlier in init.
 */
package service.ctj;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ctj.nlog.NLog;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.DensityUtil;
import uniform.custom.utils.DeviceIdUtils;
import uniform.custom.utils.PermissionUtils;
import uniform.custom.utils.StringUtils;

import service.interfaces.ServiceTransfer;

public class CtjReporter {

    public static Boolean debugFlag = false;

    public static int flagZero = 0;
    public static int unsetId = -1;

    private String uid;
    private String source;
    private String cuid;
    private String clientId;
    private String userAgent;
    private String gid;
    private String ndid;
    private boolean initialized = false;
    private PendingEvent pendingEvent = null;
    private static CtjReporter instance;

    private CtjReporter() {

    }

    public static CtjReporter getInstance() {
        if (instance == null) {
            instance = new CtjReporter();
        }
        return instance;
    }

    /**
     * Collects the fields and starts the trackers at most once, once READ_PHONE_STATE (for the
     * IMEI) is granted. A null context falls back to the application context from AppContextHolder.
     */
    public void init(Context context) {
        if (!PermissionUtils.getInstance().hasPermission(
                "android.permission.READ_PHONE_STATE") || initialized) {
            return;
        }
        // Set before any field is collected. When the permission is missing, the early return
        // leaves it false, so each sendEvent retries init until READ_PHONE_STATE is granted.
        initialized = true;

        if (context == null)
            context = AppContextHolder.getInstance().context.getApplicationContext();
        Context applicationContext = context.getApplicationContext();
        // IMEI, screen size and network type come from DensityUtil using the given context;
        // applicationContext is used only for the version lookup below.
        String imei = DensityUtil.getImei(context);
        DensityUtil.initDeviceInfo(context);
        int displayWidth = DensityUtil.getScreenWidth(context);
        int displayHeight = DensityUtil.getScreenHeight(context);
        String network = DensityUtil.getNetworkType(context);

        uid = ServiceTransfer.getInstance().getPassport().getUid();

        DeviceIdUtils deviceIdUtils = DeviceIdUtils.create(context);
        // These pieces form the user agent, skipping an empty model, network or OS version. For
        // example, a 1080x1920 screen, model "AB 12", network wifi and OS 10 give bd, 1080, 1920,
        // AB12, wifi, 10, joined by underscores.
        List<String> sublist = new ArrayList<String>();
        sublist.add("bd");
        sublist.add(String.valueOf(displayWidth));
        sublist.add(String.valueOf(displayHeight));
        String device = Build.MODEL;
        if (!TextUtils.isEmpty(device)) {
            // Spaces and '&' are removed from the model, so "AB 12&C" becomes "AB12C".
            sublist.add(device.replace(" ", "").replace("&", ""));
        }
        if (!TextUtils.isEmpty(network)) {
            sublist.add(network);
        }
        String osVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVersion)) {
            sublist.add(osVersion);
        }

        userAgent = StringUtils.join(sublist, "_");
        source = "3";
        // The source is prefixed to the DeviceIdUtils id, so an id of abc gives 3_abc.
        clientId = source + "_" + deviceIdUtils.getId();
        // cuid, gid and ndid are read once here and reused by both start calls and the onReport
        // listener. The onReport listener, however, reads the passport uid afresh each time.
        cuid = ServiceTransfer.getInstance().getMtj().getCuid(context);
        gid = ServiceTransfer.getInstance().getPassport().getGid();
        ndid = ServiceTransfer.getInstance().getPassport().getNDid();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        if (!NLog.a()) {
            String version = null;
            String ruleUrl = null;
            try {
                // A null versionName also lands in the catch, because String.replace rejects a
                // null replacement.
                version = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
                ruleUrl = "http://stats.example/rule/app_android_#{applicationVersion}.rule".replace("#{applicationVersion}", version);
            } catch (Exception e) {

                // A failed version lookup is reported to crash reporting, and the rule URL falls
                // back to the generic rule address.
                ServiceTransfer.getInstance().getCrab().uploadException(e);
                e.printStackTrace();
                if (ruleUrl == null) {
                    ruleUrl = "http://stats.example/rule/app.rule";
                }
            }
            try {
                NLog.a(context, "ruleUrl=", ruleUrl, "ruleExpires=", 5, "sessionTimeout=", 30, "sendMaxLength=", 100, "childPackages=", "cn.wps.moffice_eng,com.alipay.android.app", "onCreateSession=", new NLog.EventListener() {
                    @Override
                    public void a(Map<String, Object> opts) {
                        NLog.a("wenku.send", "appview", "act", "start");
                        NLog.a("wenkuad.send");
                    }
                }, "onDestorySession=", new NLog.EventListener() {
                    @Override
                    public void a(Map<String, Object> opts) {
                        // A null opts is replaced with an empty map, as in the other listeners
                        // that read it, so opts.get returns null instead of throwing.
                        if (opts == null) {
                            opts = new HashMap<String, Object>();
                        }
                        if (pendingEvent != null) {
                            sendEvent(pendingEvent.actName, pendingEvent.actArgs);
                            pendingEvent = null;
                        }
                        NLog.a("wenku.send", "timing", "syncSave=", true, "time=", opts.get("time"), "act", "shutdown", "duration", NLog.a(opts.get("duration"), 0));
                        NLog.a("wenkuad.send");
                    }
                }, "onReport=", new NLog.EventListener() {
                    @Override
                    public void a(Map<String, Object> opts) {
                        if (opts == null) {
                            opts = new HashMap<String, Object>();
                        }
                        // Fills the data map taken from opts with the passport uid, read at each
                        // call, and with the cuid, gid and ndid captured by init.
                        Map<String, Object> dataMap = (Map<String, Object>) opts.get("data");
                        if (dataMap == null) {
                            dataMap = new HashMap<String, Object>();
                        }
                        dataMap.put("paid", ServiceTransfer.getInstance().getPassport().getUid());
                        dataMap.put("i", cuid);
                        dataMap.put("gid", gid);
                        dataMap.put("ndid", ndid);
                    }
                }, "onFollow=", new NLog.EventListener() {
                    @Override
                    public void a(Map<String, Object> opts) {
                        if (pendingEvent != null) {
                            if (opts == null) {
                                opts = new HashMap<String, Object>();
                            }
                            if ("onResume".equals(opts.get("method"))) {
                                if (pendingEvent.target != opts.get("target")) {
                                    sendEvent(pendingEvent.actName, pendingEvent.actArgs);
                                    pendingEvent = null;
                                }
                            }
                        }
                    }
                }, "onUpgrade=", new NLog.EventListener() {
                    @Override
                    public void a(Map<String, Object> opts) {
                        if (opts == null) {
                            opts = new HashMap<String, Object>();
                        }
                        // The previous version from opts is passed as pav; it is null when opts
                        // has no oldVersion.
                        NLog.a("wenku.send", "event", "act", "upgrade", "pav", opts.get("oldVersion"));
                        NLog.a("wenkuad.send");
                    }
                }
                );


                // Both start calls receive the identifiers captured above (imei, clientId, source,
                // cuid, ndid, gid); only this first call also gets uid and the user agent.
                NLog.a("wenku.start", "postUrl=", "http://stats.example/ctj/app", "protocolParameter=", NLog.a("ht=", null, "time=", "t", "eventAction=", "act", "operator=", "op", "appVer=", "av", "sysVer=", "sv", "display=", "s", "model=", "mc", "network=", "l"), "aid", 88, "v", 1, "uid", uid, "ua", userAgent, "fr", source, "c", clientId, "imei", imei, "i", cuid, "ndid", ndid, "gid", gid, "pid", 1, "bid", 18, "enter_type", 1);


                NLog.a("wenkuad.start", "postUrl=", "http://stats.example/ctj/app", "protocolParameter=", NLog.a("ht=", null, "act=", null, "seq=", null, "ts=", null, "eventAction=", "act_id" ,"display=", null, "operator=", "op", "time=", "t", "appVer=", "av", "sysVer=", "sv", "model=", "mc", "network=", "l"), "imei", imei, "c", clientId, "fr", source, "i", cuid, "ndid", ndid, "gid", gid, "pid", 1, "bid", 18, "enter_type", 1);
            } catch (Exception e) {
                // A failure in tracker setup is reported and printed. Because initialized is
                // already true, later sendEvent calls do not retry the setup.
                ServiceTransfer.getInstance().getCrab().uploadException(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * If init has not completed, it is attempted with a null context first; the NLog call runs
     * even when init returned early.
     */
    public void sendEvent(String actName, Object... params) {
        if (!initialized) {
            init(null);
        }
        NLog.a("wenku.send", "event", NLog.a(NLog.a(params), NLog.a("act", actName)));
    }

    /**
     * Does not trigger init. The same params go to both update names; for example,
     * CtjManager.refreshUid passes ("uid", uid).
     */
    public void sendUpdate(Object... params) {
        NLog.a("wenku.update", params);
        NLog.a("wenkuad.update", params);
    }

    private class PendingEvent {
        public Object target;
        public String actName;
        public Object[] actArgs;
    }
}

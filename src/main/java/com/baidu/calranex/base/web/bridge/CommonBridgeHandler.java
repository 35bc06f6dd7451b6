/*
 * Routes bridge requests in the Common namespace: logging, clipboard, common parameters, load
 * notification, title bar, tips, alerts and closing the page. Dispatch works as in
 * CalranexBridgeHandler. The static table maps an action name to a BridgeAction naming a method
 * here, and handle resolves that method by reflection with the five-argument bridge signature. It
 * caches the method in a SoftReference and invokes it statically. Each handler reads a few keys
 * from the JSON data and calls one WebBridge method.
 */
package com.baidu.calranex.base.web.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.view.BridgeAction;
import service.web.view.bridge.WebBridge;

/**
 * Bridge处理类，一些业务通用的require过来。
 */
public class CommonBridgeHandler {

    public static final String HANDLE_NAME = "Common";
    /**
     * Holds the Method for handle(...) for reflective callers; it stays null if getMethod fails or
     * the static block is intercepted.
     */
    public static final Method HANDLE_METHOD;
    private static final Map<String, BridgeAction> action2Method;

    static {
        Method handleMethod = null;
        Map<String, BridgeAction> actions = null;
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CommonBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                handleMethod = CommonBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, WebBridge.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Some action keys differ from their method names: "nativeLog" runs nativeStatistics,
            // "copyContent" runs nativeClip and "commonParams" runs nativeCommonParams. Renaming a
            // handler means updating its string here, because the link exists only through
            // getMethod.
            actions = new HashMap<String, BridgeAction>() {
                {
                    // nativeLog
                    put("nativeLog", new BridgeAction("nativeStatistics", null));
                    // 复制内容
                    put("copyContent", new BridgeAction("nativeClip", null));
                    // 公共参数
                    put("commonParams", new BridgeAction("nativeCommonParams", null));
                    // H5页面加载完毕
                    put("webLoadFinish", new BridgeAction("webLoadFinish", null));
                    // 页面标题、提示、弹窗、标题栏搜索/分享按钮、关闭页面
                    put("setTitle", new BridgeAction("setTitle", null));
                    put("nativeTips", new BridgeAction("nativeTips", null));
                    put("nativeAlert", new BridgeAction("nativeAlert", null));
                    put("showTitleRightSearch", new BridgeAction("showTitleRightSearch", null));
                    put("showTitleRightShare", new BridgeAction("showTitleRightShare", null));
                    put("closeView", new BridgeAction("closeView", null));
                }
            };
        }
        HANDLE_METHOD = handleMethod;
        action2Method = actions;
    }

    public static void handle(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An action missing from the table is ignored without error.
        BridgeAction handler = action2Method.get(action);
        if (handler != null) {
            // The cached Method may have been cleared by the garbage collector, so null here means
            // it must be resolved again by name.
            Method method = handler.methodRef == null ? null : handler.methodRef.get();
            if (method == null) {
                method = CommonBridgeHandler.class.getMethod(handler.methodName,
                        String.class, String.class, String.class, JSONObject.class, WebBridge.class);
                // Only the cached reference changes; the BridgeAction itself is the same shared
                // entry for every later call.
                handler.methodRef = new SoftReference<>(method);
            }
            // All targets are static, so the receiver is null. Exceptions raised inside a handler
            // come back wrapped in InvocationTargetException and propagate through the throws
            // clause.
            method.invoke(null, action, callbackId, callbackFunction, data, bridge);
        }
    }

    /**
     * 行为收集
     */
    public static void nativeStatistics(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeStatistics", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the "dataDic" object is read. When it is absent, nothing is passed to the bridge.
        JSONObject datajson = data.getJSONObject("dataDic");
        Map map = null;
        if (datajson != null) {
            // The object is converted to a raw Map so all its entries reach bridge.nativeStatistics in one
            // call.
            map = JSONObject.toJavaObject(datajson, Map.class);
        }

        if (map != null) {
            bridge.nativeStatistics(map);
        }
    }

    /**
     * 复制内容
     */
    public static void nativeClip(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeClip", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A missing or empty "str" skips the clipboard call.
        String str = data.getString("str");
        if (!TextUtils.isEmpty(str)) {
            bridge.nativeClip(str);
        }
    }

    /**
     * 公共参数
     */
    public static void nativeCommonParams(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "nativeCommonParams", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // data is ignored; the bridge receives only the callback id and function.
        bridge.nativeCommonParams(callbackId, callbackFunction);
    }

    /**
     * H5页面加载完毕
     */
    public static void webLoadFinish(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CommonBridgeHandler", "webLoadFinish", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Any payload is ignored; only the fact that the page finished loading reaches the bridge.
        bridge.webLoadSuccess();
    }

    public static void setTitle(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // This handler has no interception check. A missing "title" key reaches the bridge as
        // null, since fastjson's getString returns null for absent keys.
        bridge.setTitle(data.getString("title"));
    }

    public static void nativeTips(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // Passes the "tips" value as is, null when the key is absent.
        bridge.nativeTips(data.getString("tips"));
    }

    public static void nativeAlert(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // Passes the "message" value as is, null when the key is absent.
        bridge.nativeAlert(data.getString("message"));
    }

    public static void showTitleRightSearch(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // Only "url" is read; a missing key gives the bridge a null url.
        bridge.showTitleRightSearch(data.getString("url"));
    }

    public static void showTitleRightShare(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // title, content and imageUrl are read separately, so any absent key reaches the bridge as
        // null while the others still pass.
        bridge.showTitleRightShare(data.getString("title"), data.getString("content"), data.getString("imageUrl"));
    }

    public static void closeView(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        // data is never read here, so closeView works even when data is null.
        bridge.closeView();
    }
}

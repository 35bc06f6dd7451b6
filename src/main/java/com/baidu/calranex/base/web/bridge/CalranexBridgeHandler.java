/*
 * Routes bridge requests in the CalraNex namespace to static handler methods. The static block
 * builds a table from action name to BridgeAction, whose methodName names a method of this class.
 * handle looks the action up, resolves that method by reflection, caches it in a SoftReference and
 * invokes it with the five bridge arguments. Every handler must keep that exact parameter list for
 * getMethod to find it. Each handler passes part of the JSON data to one WebBridge call.
 */
package com.baidu.calranex.base.web.bridge;

import calranex.business.discovery.presentation.view.callback.HeaderHeightCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.view.BridgeAction;
import service.web.view.bridge.WebBridge;

/**
 * Bridge处理类，处理业务相关的require。
 */
public class CalranexBridgeHandler {

    public static final String HANDLE_NAME = "CalraNex";
    /**
     * Holds the Method for handle(...) for reflective callers; it is null if the lookup failed or
     * the static block was intercepted.
     */
    public static final Method HANDLE_METHOD;
    /**
     * Maps an action name to its handler entry. Keys match case-sensitively: "TryLogin" runs
     * login, but "trylogin" is ignored.
     */
    private static final Map<String, BridgeAction> action2Method;

    static {
        Method handleMethod = null;
        Map<String, BridgeAction> actions = null;
        // If interception takes over class setup, both static fields below are assigned null.
        if (MagiRain.interceptMethod(null, new Object[0], "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler",
                "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            try {
                handleMethod = CalranexBridgeHandler.class.getMethod("handle",
                        String.class, String.class, String.class, JSONObject.class, WebBridge.class);
            } catch (NoSuchMethodException e) {
                // A missing handle method only prints a stack trace and leaves HANDLE_METHOD null;
                // class loading still succeeds.
                e.printStackTrace();
            }
            // Each BridgeAction starts with no cached method; handle fills it on first dispatch.
            actions = new HashMap<String, BridgeAction>() {
                {
                    // 路由/跳转新页面
                    put("Router", new BridgeAction("route", null));
                    // 登录
                    put("TryLogin", new BridgeAction("login", null));
                    // 播放信息
                    put("PlayerInfo", new BridgeAction("playerInfo", null));
                    // 发现页头部高度
                    put("discoverHeadHeight", new BridgeAction("discoverHeadHeight", null));

                    // 触摸事件
                    put("Touch", new BridgeAction("deliverSlide", null));

                }
            };
        }
        HANDLE_METHOD = handleMethod;
        action2Method = actions;
    }

    public static void handle(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) throws Exception {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "handle", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // An unknown action falls through silently, and no handler or callback runs.
        BridgeAction handler = action2Method.get(action);
        if (handler != null) {
            // The garbage collector may clear a SoftReference under memory pressure; a cleared
            // reference is resolved again by name.
            Method method = handler.methodRef == null ? null : handler.methodRef.get();
            if (method == null) {
                // Throws NoSuchMethodException if a table entry names a method absent here or with
                // a different parameter list; handle's throws clause passes it to the caller.
                method = CalranexBridgeHandler.class.getMethod(handler.methodName,
                        String.class, String.class, String.class, JSONObject.class, WebBridge.class);
                handler.methodRef = new SoftReference<>(method);
            }
            // The receiver is null because every target is static. An exception thrown inside a
            // handler arrives wrapped in InvocationTargetException.
            method.invoke(null, action, callbackId, callbackFunction, data, bridge);
        }
    }

    public static void route(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "route", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // data must be non-null; a missing "url" key passes null to route.
        String url = data.getString("url");
        bridge.route(url);
    }

    public static void login(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "login", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Both callback fields are stored on the bridge before login runs.
        bridge.putArg("callbackId", callbackId);
        bridge.putArg("callbackFunction", callbackFunction);
        bridge.login();
    }

    /**
     * 说明：消费请求参数中的height字段
     */
    public static void discoverHeadHeight(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "discoverHeadHeight", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getIntValue yields 0 when "height" is absent, so the header height is then set to 0. The
        // bridge must implement HeaderHeightCallback, or the cast throws ClassCastException.
        int height = data.getIntValue("height");
        ((HeaderHeightCallback) bridge).setHeaderHeight(height);
    }

    public static void playerInfo(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "playerInfo", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // data is not read; the bridge only receives the callback id and function.
        bridge.playerInfo(callbackId, callbackFunction);
    }

    public static void deliverSlide(String action, String callbackId, String callbackFunction, JSONObject data, WebBridge bridge) {
        if (MagiRain.interceptMethod(null, new Object[]{action, callbackId, callbackFunction, data, bridge},
                "com/baidu/calranex/base/web/bridge/CalranexBridgeHandler", "deliverSlide", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lservice/web/view/panel/BasisBridge2View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null bridge makes this a no-op. Otherwise "touchStart" blocks sliding and "touchEnd"
        // allows it again; any other touchType, including a missing one, changes nothing.
        if (bridge != null) {
            String touchType = data.getString("touchType");
            if ("touchStart".equals(touchType)) {
                bridge.disAllowSlide();
            } else if ("touchEnd".equals(touchType)) {
                bridge.allowSlide();
            }
        }
    }
}

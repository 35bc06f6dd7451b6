/*
 * A static init registers CalranexBridgeHandler and then CommonBridgeHandler with AgentWebView,
 * each under its own name and method constants. It keeps no state of its own.
 */
package com.baidu.aiting.base.web;

import com.baidu.calranex.base.web.bridge.CalranexBridgeHandler;
import com.baidu.calranex.base.web.bridge.CommonBridgeHandler;

import service.web.system.AgentWebView;

/**
 * 注册H5页面可调用的bridge处理者
 */
public class WebManager {

    public static void init() {
        AgentWebView.registerHandler(CalranexBridgeHandler.HANDLE_NAME, CalranexBridgeHandler.HANDLE_METHOD);
        AgentWebView.registerHandler(CommonBridgeHandler.HANDLE_NAME, CommonBridgeHandler.HANDLE_METHOD);
    }
}

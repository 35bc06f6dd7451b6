package com.baidu.aiting.base.web;

/**
 * Web module set-up at app start. The JS bridge handlers ("CalraNex", "Common") are registered
 * here once the web pages are in the build.
 */
public class WebManager {

    public static void init() {
    }
}

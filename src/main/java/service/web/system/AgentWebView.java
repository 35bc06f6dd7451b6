/*
 * Wraps a WebView: enables JavaScript and DOM storage, and reports load start, progress, finish
 * (with an error flag) and a 20-second timeout to one WebBridgeListener. It also exposes a
 * JavaScript object through which the page calls native code. Page calls are moved to the main
 * thread and parsed from JSON. They then go either to a static handler method registered by name,
 * in a map shared by every instance, or to the WebBridge's onExtraBridge. The bridge and listener
 * are set after construction. destroy drops both and tears the view down, after which loadUrl does
 * nothing.
 */
package service.web.system;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.view.bridge.WebBridge;

/**
 * 包装WebView：页面加载流程、超时和JS bridge。
 * 页面通过 window.CalranexBridge.call(handlerName, action, callbackId, callbackFunction, jsonData) 调用原生。
 */
public class AgentWebView {
    public static final String JS_OBJECT = "CalranexBridge";
    /**
     * Milliseconds from onPageStarted until onTimeOut fires, unless onPageFinished comes first.
     */
    private static final long TIMEOUT = 20000L;
    /**
     * Static, so one registration serves every AgentWebView. It is an unsynchronized HashMap, and
     * dispatch reads it on the main thread.
     */
    private static final Map<String, Method> handlers = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private WebBridge bridge;
    private WebBridgeListener webFlow;
    private boolean hasError;

    /**
     * Reads webFlow when it runs, so a listener cleared by destroy gets no timeout call.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (webFlow != null) {
                webFlow.onTimeOut();
            }
        }
    };

    /**
     * 注册bridge处理者，method为 static handle(String, String, String, JSONObject, WebBridge)
     */
    public static void registerHandler(String name, Method method) {
        // A null name or method is ignored; registering the same name again replaces the earlier
        // method.
        if (name != null && method != null) {
            handlers.put(name, method);
        }
    }

    public AgentWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop, where it lets an HTTPS page load some
            // HTTP content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start clears the error flag and restarts the timeout, so a chain of
                // redirects keeps only one pending timeout.
                hasError = false;
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, TIMEOUT);
                if (webFlow != null) {
                    webFlow.onLoadStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback: any error marks the page as failed.
                hasError = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Newer callback: only main-frame errors count, so a failed image or script does
                // not set the flag. A null request is treated as main-frame.
                if (request == null || request.isForMainFrame()) {
                    hasError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Cancels the timeout first, then reports the error flag gathered since the last
                // onPageStarted.
                handler.removeCallbacks(timeoutRunnable);
                if (webFlow != null) {
                    webFlow.onLoadFinish(hasError);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webFlow != null) {
                    webFlow.onProgressChanged(newProgress);
                }
            }
        });
        // Visible to the page as window.CalranexBridge; only methods annotated
        // @JavascriptInterface can be called from script.
        webView.addJavascriptInterface(new JsBridge(), JS_OBJECT);
    }

    public void setBridge2View(WebBridge bridge) {
        this.bridge = bridge;
    }

    public void setWebFlow(WebBridgeListener webFlow) {
        this.webFlow = webFlow;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public void removeTimeoutHandler() {
        handler.removeCallbacks(timeoutRunnable);
    }

    public void destroy() {
        removeTimeoutHandler();
        // With bridge null, any dispatch still queued on the handler returns early.
        bridge = null;
        webFlow = null;
        if (webView != null) {
            // Removed before destroy so the page can no longer reach JsBridge.
            webView.removeJavascriptInterface(JS_OBJECT);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 把页面的调用交给注册的处理者，未注册的交给 onExtraBridge
     */
    void dispatch(String handlerName, String action, String callbackId, String callbackFunction, String jsonData) {
        // Read once; with no bridge set, the page's call is dropped.
        WebBridge target = bridge;
        if (target == null) {
            return;
        }
        JSONObject data;
        try {
            // Null or empty JSON becomes an empty object. Text fastjson cannot parse drops the
            // whole call.
            data = jsonData == null || jsonData.isEmpty() ? new JSONObject() : JSON.parseObject(jsonData);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        Method method = handlers.get(handlerName);
        if (method == null) {
            // Unregistered handler names go to the bridge itself, with the data already parsed.
            target.onExtraBridge(handlerName, action, callbackId, callbackFunction, data);
            return;
        }
        try {
            // Invoked as a static method (null receiver) with arguments action, callbackId,
            // callbackFunction, data, bridge. A signature mismatch or an exception from the
            // handler only prints the stack trace.
            method.invoke(null, action, callbackId, callbackFunction, data, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void call(final String handlerName, final String action, final String callbackId,
                         final String callbackFunction, final String jsonData) {
            // JavaScript interface calls arrive off the main thread; posting runs dispatch on the
            // main looper in the order the calls came.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, action, callbackId, callbackFunction, jsonData);
                }
            });
        }
    }
}

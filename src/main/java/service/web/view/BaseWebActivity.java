/*
 * Hosts a hybrid web page opened through the "/webview/hybrid" route and links a WebView, wrapped
 * in AgentWebView, to native header, pull-refresh and status views. initViews injects the route
 * extras and builds the WebView. initData then either loads url, sends the user to login first, or
 * finishes. Bridge methods answer JavaScript by loading "javascript:fn(...)" URLs. Lifecycle,
 * login and app events reach the page through the function name stored under
 * "eventDispatchFunction" in args, the map that bridge calls, login callbacks and dispatch share.
 * Every method first calls MagiRain.interceptMethod; when it returns true, MagiRain's doElseIfBody
 * or doReturnElseIfBody replaces the method's own body.
 */
package service.web.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.baidu.magirain.method.MagiRain;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.share.ShareUtil;
import service.share.model.AlbumModel;
import service.web.R;
import service.web.system.AgentWebView;
import service.web.system.WebBridgeListener;
import service.web.view.bridge.WebBridge;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.Logger;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/webview/hybrid")
public class BaseWebActivity extends BaseActivity implements View.OnClickListener, IPassport.LoginListener, WebBridgeListener, WebBridge, CommonPaddingView.PaddingViewListener, OnRefreshListener, EventHandler {
    /**
     * Wraps the WebView from fitWebView. It stays null when fitWebView fails, because initViews
     * then finishes before assigning it, which is why onDestroy checks it.
     */
    protected AgentWebView agentWebView;
    /**
     * Status overlay. The load callbacks set its state, and its two button callbacks reload url.
     */
    protected CommonPaddingView paddingView;
    /**
     * Built only when needHeader is true, so every method that touches it checks for null first.
     */
    protected CustomHeaderView headerView;
    protected RelativeLayout rootLayout;
    protected SwipeRefreshContainer refreshContainer;
    /**
     * Assigned inside fitWebView, separately from agentWebView. allowSlide and disAllowSlide use
     * it to reach the parent view.
     */
    protected WebView webView;

    @Autowired
    protected String title;
    /**
     * The page address loaded by initData, the retry buttons and onSuccess. The share click also
     * reads it at click time.
     */
    @Autowired
    protected String url;
    /**
     * Read once in initData to enable pull-to-refresh. enableRefresh can turn it on later.
     */
    @Autowired
    protected boolean refresh;
    /**
     * When true and the passport reports no login, initData delays loading url until onSuccess.
     */
    @Autowired
    protected boolean needLogin;
    @Autowired
    protected boolean needShare;
    /**
     * Looked up only right after the header is built, so it stays null when needHeader is false
     * and showTitleRightShare then does nothing.
     */
    private ImageView shareButton;
    /**
     * Shared string-keyed state: the event dispatch function name, a url parked during login, and
     * callbackId/callbackFunction that onSuccess replies to. onDestroy clears it.
     */
    protected Map<String, Object> args = new HashMap<>();
    /**
     * Starts true. Because the injector passes the current value as the fallback, only an explicit
     * "needheader" extra of false removes the header.
     */
    @Autowired
    protected boolean needHeader = true;
    /**
     * Applied on every onResume to show or hide the quick-play control.
     */
    @Autowired
    protected boolean needQuick = true;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "getLayout", "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent}, "service/web/view/BaseWebActivity", "initViews", "V", "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
        } else {
            // fill the @Autowired fields from the intent extras
            ARouter.getInstance().inject(this);

            // These views must be assigned before initData, which enables refresh on
            // refreshContainer and anchors both content views below the header.
            rootLayout = (RelativeLayout) findViewById(R.id.container);
            refreshContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
            paddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
            paddingView.setPaddingViewListener(this);

            /* --------------------- Web --------------------- */
            WebView browser = fitWebView();
            if (browser == null) {
                finish();
                return;
            }
            // This activity is passed as both the bridge view and the web flow, matching its
            // WebBridge and WebBridgeListener roles.
            agentWebView = new AgentWebView(browser);
            agentWebView.setBridge2View(this);
            agentWebView.setWebFlow(this);

            FrameLayout.LayoutParams           lp          = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            agentWebView.getWebView().setLayoutParams(lp);
            // The WebView, stretched to match its parent, becomes the pull target of the refresh
            // container.
            refreshContainer.setTargetView(agentWebView.getWebView());
            // Refresh and load-more start disabled. initData re-enables refresh only when the
            // refresh extra is true.
            refreshContainer.setRefreshEnabled(false);
            refreshContainer.setLoadMoreEnabled(false);
            refreshContainer.setOnRefreshListener(this);

            // initData needs agentWebView and the views above, so it must run after them.
            initData();

            // Registers for event types 1 to 4, which onEvent turns into page notifications.
            // onDestroy unregisters the same four types.
            EventDispatcher.getInstance().registEvent(1, this);
            EventDispatcher.getInstance().registEvent(2, this);
            EventDispatcher.getInstance().registEvent(3, this);
            EventDispatcher.getInstance().registEvent(4, this);
        }
    }

    //避免Web渲染一些异常发生crash
    protected WebView fitWebView() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "fitWebView", "Landroid/webkit/WebView;", "")) {
            return (WebView) MagiRain.doReturnElseIfBody();
        }
        // Returns null when construction throws. The exception is always caught, and its stack
        // trace is printed only when it contains one of the three WebView-provider messages below.
        WebView webview = null;
        try {
            // The field and the returned local refer to the same instance. On failure the field is
            // never assigned.
            webView = new WebView(this);
            webview = webView;
        } catch (Exception e) {
            String stackTrace = Log.getStackTraceString(e);
            if (stackTrace.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stackTrace.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stackTrace.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
        }
        return webview;
    }

    /**
     * 创建标题布局
     */
    private void createCommonHeaderView() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "createCommonHeaderView", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            headerView = new CustomHeaderView(this);
            // The header is created in code, so it gets a runtime id that the BELOW rules at the
            // end of this method can refer to.
            int viewId = View.generateViewId();
            headerView.setId(viewId);
            // Back-button clicks reach onClick, which finishes the activity.
            headerView.backButton.setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(headerView, layoutParams);

            ((RelativeLayout.LayoutParams) refreshContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, viewId);
            ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, viewId);
        }
    }

    @Override
    @CallSuper
    protected void onResume() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onResume", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onResume();
            // With no function stored, getArg returns "" and eventDispatch sends nothing.
            eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear");
            // The quick-play state is applied on every resume, not once at creation.
            if (needQuick) {
                ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
            } else {
                ServiceTransfer.getInstance().getQuickPlay().hideQuick(this);
            }
        }
    }

    @Override
    @CallSuper
    protected void onPause() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onPause", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onPause();
            // Sent after super.onPause. It reaches the page only if the resumed flag that
            // eventDispatch checks is still true.
            eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear");
        }
    }

    @Override
    protected boolean isSlideEnabled() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "isSlide", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // agentWebView is null when fitWebView failed and initViews returned early.
            if (agentWebView != null) {
                agentWebView.destroy();
            }

            // Clears any pending callbacks and the dispatch function, then unregisters the four
            // event types from initViews. super.onDestroy runs last.
            args.clear();
            EventDispatcher.getInstance().unregistEvent(1, this);
            EventDispatcher.getInstance().unregistEvent(2, this);
            EventDispatcher.getInstance().unregistEvent(3, this);
            EventDispatcher.getInstance().unregistEvent(4, this);

            super.onDestroy();
        }
    }

    private void initData() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "initData", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            if (refresh) {
                refreshContainer.setRefreshEnabled(true);
            }

            // With no header, the share button is never found, and setTitle and
            // showTitleRightShare do nothing.
            if (needHeader) {
                createCommonHeaderView();
                shareButton = (ImageView) findViewById(R.id.iv_share);
            }

            // Goes through this class's setTitle, which writes to the header if it exists.
            setTitle(title);

            // When login is required and missing, the login screen opens and url is parked in args
            // for onSuccess. Otherwise url loads if present, and a null url closes the screen.
            // Example: needlogin=true while logged out with url U loads nothing until onSuccess
            // finds U under "url".
            if (needLogin && !ServiceTransfer.getInstance().getPassport().isLogin()) {
                ServiceTransfer.getInstance().getPassport().gotoLogin(this);
                putArg("url", url);
            } else if (url != null) {
                agentWebView.loadUrl(url);
            } else {
                finish();
            }
        }
    }

    // 原生业务处理
    @Override
    public void onExtraBridge(String type, String method, String callbackId, String callbackFunction, JSONObject params) {
        // The base body does nothing past the MagiRain check, so extra bridge calls have no effect
        // here unless an override handles them.
        if (MagiRain.interceptMethod(this, new Object[]{type, method, callbackId, callbackFunction, params}, "service/web/view/BaseWebActivity", "onExtraBridge", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;")) {
            MagiRain.doElseIfBody();
        }
    }

    public final void onJsCallback(String callbackId, String callbackFunction, String jsonStr) {
        if (MagiRain.interceptMethod(this, new Object[]{callbackId, callbackFunction, jsonStr}, "service/web/view/BaseWebActivity", "onJsCallback", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // The local url shadows the field and does not change the page address. Example: fn,
            // 7, {"a":1} gives javascript:fn('7','{"a":1}'); which is loaded only while resumed,
            // so a reply made while not resumed is dropped.
            String url = "javascript:" + callbackFunction + "('" + callbackId + "','" + jsonStr + "');";
            if (resumed) {
                agentWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onRefreshFinish() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onRefreshFinish", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // Ends the spinner that started when onRefresh sent trigerPullRefresh to the page.
                refreshContainer.setRefreshing(false);
            }
        }
    }

    @Override
    public void enableRefresh() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "enableRefresh", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // Also sets refresh so the field matches the container state.
                refreshContainer.setRefreshEnabled(true);
                refresh = true;
            }
        }
    }

    @Override
    public void nativeTips(String tips) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{tips}, "service/web/view/BaseWebActivity", "nativeTips", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                ToastUtils.show(tips);
            }
        }
    }


    @Override
    public void setTitle(String title) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{title}, "service/web/view/BaseWebActivity", "setTitle", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // headerView is null when needHeader was false, so the title is ignored.
                if (headerView != null) {
                    headerView.titleText.setText(title);
                }
            }
        }
    }

    @Override
    public void closeView() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "closeView", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                finish();
            }
        }
    }


    @Override
    public void showTitleRightSearch(final String searchScript) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{searchScript}, "service/web/view/BaseWebActivity", "showTitleRightSearch", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // Swaps the header's right button to a search icon. Each click routes searchScript
                // through route and records the search-click action.
                if (headerView != null) {
                    headerView.rightButton.setImageResource(R.drawable.search_ic);
                    headerView.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            {
                                if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/BaseWebActivity$1", "onClick", "V", "Landroid/view/View;")) {
                                    MagiRain.doElseIfBody();
                                } else {
                                    route(searchScript);
                                    ServiceTransfer.getInstance().getCtj().addAct("main_classify_search_click");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showTitleRightShare(final String title, final String content, final String imageUrl) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{title, content, imageUrl}, "service/web/view/BaseWebActivity", "showTitleRightShare", "V", "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // shareButton is null unless the header was built.
                if (shareButton == null) {
                    return;
                }
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/BaseWebActivity$2", "onClick", "V", "Landroid/view/View;")) {
                                MagiRain.doElseIfBody();
                            } else {
                                AlbumModel albumModel = new AlbumModel();
                                albumModel.title = title;
                                albumModel.content = content;
                                // Every "/detail" is removed from the field url, read at click
                                // time. For example, /a/detail/9 becomes /a/9.
                                albumModel.url = url.replace("/detail", "");
                                albumModel.imageUrl = imageUrl;

                                ShareUtil.sharePage(BaseWebActivity.this, albumModel);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the stored value cast to T, or defaultValue when the key is absent or maps to null.
     * The cast is unchecked, so a wrong T throws ClassCastException where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getArg(String key, T defaultValue) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{key, defaultValue}, "service/web/view/BaseWebActivity", "getArg", "Ljava/lang/Object;", "Ljava/lang/String;Ljava/lang/Object;")) {
                return (T) MagiRain.doReturnElseIfBody();
            }
            Object value = args.get(key);
            return value != null ? (T) value : defaultValue;
        }
    }

    @Override
    public final <T> void putArg(String key, T value) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{key, value}, "service/web/view/BaseWebActivity", "putArg", "V", "Ljava/lang/String;Ljava/lang/Object;")) {
                MagiRain.doElseIfBody();
            } else {
                // HashMap accepts null, and getArg then treats a null value like a missing key.
                args.put(key, value);
            }
        }
    }

    public final void removeArg(String key) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{key}, "service/web/view/BaseWebActivity", "removeArg", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                args.remove(key);
            }
        }
    }

    private void eventDispatch(String function, String param) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{function, param}, "service/web/view/BaseWebActivity", "eventDispatch", "V", "Ljava/lang/String;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // A null or empty function name sends nothing.
                if (!TextUtils.isEmpty(function)) {
                    // Example: function onEvt and param webviewAppear give
                    // javascript:onEvt('webviewAppear');. It is loaded only while resumed.
                    String url = "javascript:" + function + "('" + param + "');";
                    if (resumed) {
                        agentWebView.loadUrl(url);
                    }
                }
            }
        }
    }

    @Override
    @CallSuper
    public void onEvent(Event event) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{event}, "service/web/view/BaseWebActivity", "onEvent", "V", "Luniform/event/Event;")) {
                MagiRain.doElseIfBody();
            } else {
                // Maps the four registered event types to page event names. Any other type does
                // nothing.
                switch (event.getType()) {
                    case 1:
                        eventDispatch(getArg("eventDispatchFunction", ""), "calranexLoginSuccess");
                        break;
                    case 2:
                        eventDispatch(getArg("eventDispatchFunction", ""), "calranexLogout");
                        break;
                    case 3:
                        eventDispatch(getArg("eventDispatchFunction", ""), "applicationEnterBackground");
                        break;
                    case 4:
                        eventDispatch(getArg("eventDispatchFunction", ""), "applicationEnterForeground");
                        break;
                }
            }
        }
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/BaseWebActivity", "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
                MagiRain.doElseIfBody();
            } else {
                // Both status-view buttons retry by loading the url field from the route extras.
                agentWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/BaseWebActivity", "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
                MagiRain.doElseIfBody();
            } else {
                agentWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onLoadStart() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onLoadStart", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // State 2 is set when loading starts. onLoadFinish, onTimeOut and webLoadSuccess set 1
            // or 3.
            paddingView.setViewState(2);
        }
    }

    @Override
    public void onLoadFinish(boolean hasError) {
        if (MagiRain.interceptMethod(this, new Object[]{hasError}, "service/web/view/BaseWebActivity", "onLoadFinish", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else if (hasError) {
            paddingView.setViewState(1);
        } else {
            agentWebView.removeTimeoutHandler();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        {
            // Progress is not shown. The body does nothing beyond the MagiRain check.
            if (MagiRain.interceptMethod(this, new Object[]{newProgress}, "service/web/view/BaseWebActivity", "onProgressChanged", "V", "I")) {
                MagiRain.doElseIfBody();
            }
        }
    }

    @Override
    public void onTimeOut() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onTimeOut", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // A timeout shows the same state 1 as a load error.
                paddingView.setViewState(1);
            }
        }
    }

    @Override
    @CallSuper
    public void onRefresh() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onRefresh", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // A pull only notifies the page. The spinner keeps going until onRefreshFinish is
                // called.
                eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh");
            }
        }
    }

    @Override
    public void onClick(View v) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{v}, "service/web/view/BaseWebActivity", "onClick", "V", "Landroid/view/View;")) {
                MagiRain.doElseIfBody();
            } else {
                if (headerView != null) {
                    // Only the header back button is handled here.
                    if (v == headerView.backButton) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Runs after a successful login. A pending JavaScript callback gets an empty-string reply;
     * otherwise a url parked by initData is loaded once.
     */
    @CallSuper
    @Override
    public void onSuccess() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onLoginSuccess", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                String callbackId       = getArg("callbackId", (String) null);
                String callbackFunction = getArg("callbackFunction", (String) null);
                // Both callback keys are removed before replying, so a later login does not send
                // the same reply again.
                removeArg("callbackId");
                removeArg("callbackFunction");
                if (callbackId != null) {
                    onJsCallback(callbackId, callbackFunction, "");
                } else {
                    String url = getArg("url", (String) null);
                    if (url != null) {
                        // Removed before loading so a repeated success does not reload it.
                        removeArg("url");
                        agentWebView.loadUrl(url);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure() {
        {
            // Login failure leaves args untouched, so a parked url or callback waits for a later
            // success.
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "onLoginFailure", "V", "")) {
                MagiRain.doElseIfBody();
            }
        }
    }

    @Override
    public void nativeStatistics(Map<String, Object> map) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{map}, "service/web/view/BaseWebActivity", "nativeStatistics", "V", "Ljava/util/Map;")) {
                MagiRain.doElseIfBody();
            } else {
                // Passes the whole map as the single varargs element, with an empty action name.
                ServiceTransfer.getInstance().getCtj().addAct("", new Object[]{map});
            }
        }
    }

    @Override
    public void nativeClip(String value) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{value}, "service/web/view/BaseWebActivity", "nativeClip", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // Uses the application context. If the clipboard service is unavailable, nothing
                // is copied and no toast is shown.
                ClipboardManager myClipboard = (ClipboardManager) AppContextHolder.getInstance().context.getSystemService(CLIPBOARD_SERVICE);
                if (myClipboard != null) {
                    ClipData myClip = ClipData.newPlainText("wenku", value);
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(AppContextHolder.getInstance().context, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void nativeCommonParams(String callbackId, String callbackFunction) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{callbackId, callbackFunction}, "service/web/view/BaseWebActivity", "nativeCommonParams", "V", "Ljava/lang/String;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                JSONObject params = new JSONObject();
                // The reply has the form {"commonParams": string}, where the string comes from
                // getCommonParamsString(false).
                params.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
                onJsCallback(callbackId, callbackFunction, params.toJSONString());
            }
        }
    }

    @Override
    public void playerInfo(String callbackId, String callbackFunction) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{callbackId, callbackFunction}, "service/web/view/BaseWebActivity", "playerInfo", "V", "Ljava/lang/String;Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                JSONObject params = new JSONObject();
                String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
                String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
                // isPlaying is sent as 1 or 0. For example,
                // {"colId":"c","audioId":"a","isPlaying":1} while audio plays.
                int isPlaying = ServiceTransfer.getInstance().getMediaPlayer().isPlaying() ? 1 : 0;
                params.put("colId", colId);
                params.put("audioId", audioId);
                params.put("isPlaying", isPlaying);
                onJsCallback(callbackId, callbackFunction, params.toJSONString());
            }
        }
    }

    @Override
    public void webLoadSuccess() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "webLoadSuccess", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // A success reported by the page has the same effect as a clean onLoadFinish: the
                // timeout is cancelled and state 3 is shown.
                agentWebView.removeTimeoutHandler();
                paddingView.setViewState(3);
            }
        }
    }

    @Override
    public void route(String url) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{url}, "service/web/view/BaseWebActivity", "route", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // The app router opens url with this activity as the starting context.
                ServiceTransfer.getInstance().getRouter().route(this, url);
            }
        }
    }

    @Override
    public void login() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "login", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                // Unlike initData, this parks no url or callback, so onSuccess acts only on what
                // args already holds.
                ServiceTransfer.getInstance().getPassport().gotoLogin(this);
            }
        }
    }

    @Override
    public void nativeLog(String message) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{message}, "service/web/view/BaseWebActivity", "nativeLog", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // Debug messages go to android.util.Log and errors to the app Logger, both with
                // the DebugBridgeHandler tag.
                Log.d("DebugBridgeHandler", message);
            }
        }
    }

    @Override
    public void nativeError(String message) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{message}, "service/web/view/BaseWebActivity", "nativeError", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                Logger.e("DebugBridgeHandler", message);
            }
        }
    }

    @Override
    public void nativeAlert(String message) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{message}, "service/web/view/BaseWebActivity", "nativeAlert", "V", "Ljava/lang/String;")) {
                MagiRain.doElseIfBody();
            } else {
                // The dialog title means "warning" and the single button means "OK".
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("警告");
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        {
                            // The button listener does nothing beyond the MagiRain check. The
                            // dialog closes as AlertDialog buttons do by default.
                            if (MagiRain.interceptMethod(this, new Object[]{dialog, which}, "service/web/view/BaseWebActivity$3", "onClick", "V", "Landroid/content/DialogInterface;I")) {
                                MagiRain.doElseIfBody();
                            }
                        }
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    public void allowSlide() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "allowSlide", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                if (webView != null) {
                    // false lets the parent intercept touches again. disAllowSlide passes true, so
                    // parents leave touch events to the page.
                    webView.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
    }

    @Override
    public void disAllowSlide() {
        {
            if (MagiRain.interceptMethod(this, new Object[0], "service/web/view/BaseWebActivity", "disAllowSlide", "V", "")) {
                MagiRain.doElseIfBody();
            } else {
                if (webView != null) {
                    webView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        {
            if (MagiRain.interceptMethod(this, new Object[]{requestCode, resultCode, data}, "service/web/view/BaseWebActivity", "onActivityResult", "V", "IILandroid/content/Intent;")) {
                MagiRain.doElseIfBody();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                // Forwards the result to the Tencent SDK with a null listener, after the base
                // activity has handled it.
                Tencent.onActivityResultData(requestCode, resultCode, data, null);
            }
        }
    }
}

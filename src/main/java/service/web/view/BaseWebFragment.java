/*
 * Hosts a WebView whose page talks to native code through a bridge, and answers it by loading
 * "javascript:" URLs. initArguments builds the views and the AgentWebView, then initData reads
 * url, title and flags from the Bundle filled by putArgument and either loads the url or opens
 * login first. The args map is shared state: it holds the page's dispatch function name, pending
 * callback ids and a url saved for after login, and lifecycle, app events 1 to 5, refresh and
 * login results are forwarded through it to the page. Load, timeout and network callbacks move the
 * padding view between states 1, 2 and 3 and reload the stored url.
 */
package service.web.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.web.R;
import service.web.system.AgentWebView;
import service.web.system.WebBridgeListener;
import service.web.view.bridge.WebBridge;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeRefreshContainer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * One object serves as click, login, web-flow, bridge, padding-view, refresh and event listener,
 * so every callback below reaches the same fields.
 */
public class BaseWebFragment extends BaseFragment implements View.OnClickListener, IPassport.LoginListener, WebBridgeListener, WebBridge, CommonPaddingView.PaddingViewListener, OnRefreshListener, EventHandler {

    protected AgentWebView agentWebView;
    protected WebView webView;
    protected SwipeRefreshContainer refreshContainer;
    protected CommonPaddingView paddingView;
    protected CustomHeaderView headerView;
    /**
     * Per-instance values read through getArg and written through putArg; cleared in
     * onDestroyView.
     */
    protected Map<String, Object> args = new HashMap<>();
    protected String url;

    /**
     * Separate from Fragment.getArguments: it is filled only by putArgument and read once by
     * initData, so values put after initArguments runs are never used; if it stays null, initData
     * keeps its defaults and loads nothing.
     */
    protected Bundle arguments;

    /**
     * Created lazily on first call; returns this so calls chain, e.g. putArgument("url",
     * u).putArgument("refresh", true).
     */
    public final BaseWebFragment putArgument(String key, Object value) {
        if(arguments == null)
            arguments = new Bundle();

        // Order matters: String and the boxed numbers are also Serializable, so their typed puts
        // must be tested first; a null value or a type matching none of the branches is silently
        // dropped.
        if (value instanceof String) {
            arguments.putString(key, (String) value);
        } else if (value instanceof Integer) {
            arguments.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            arguments.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            arguments.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            arguments.putDouble(key, (Double) value);
        } else if (value instanceof Long) {
            arguments.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            arguments.putSerializable(key, (Serializable) value);
        } else if(value instanceof Parcelable) {
            arguments.putParcelable(key, (Parcelable) value);
        }
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {


        // rootView is inflated from the layout given by getLayoutId, so these ids must exist
        // there.
        refreshContainer = (SwipeRefreshContainer) rootView.findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) rootView.findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);

        WebView fittedWebView = fitWebView();
        // Without a WebView the method stops here: agentWebView stays null, no url is loaded and
        // no events are registered.
        if (fittedWebView == null) {
            return;
        }
        agentWebView = new AgentWebView(fittedWebView);
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        // MATCH_PARENT params make the web view fill the frame it is placed in.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        agentWebView.getWebView().setLayoutParams(lp);

        refreshContainer.setTargetView(agentWebView.getWebView());
        // Refresh and load-more start off; initData turns refresh on when the "refresh" flag is
        // true.
        refreshContainer.setRefreshEnabled(false);
        refreshContainer.setLoadMoreEnabled(false);
        refreshContainer.setOnRefreshListener(this);
        // Must come after the container and agentWebView exist, because initData may enable
        // refresh, add the header and load the url.
        initData(arguments);

        // Event types 1 to 5 are the ones handled in onEvent; onDestroyView unregisters the same
        // five.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(3, this);
        EventDispatcher.getInstance().registEvent(4, this);
        EventDispatcher.getInstance().registEvent(5, this);
    }

    /**
     * 创建WebView,子类可override;创建失败时返回null
     * @return
     */
    protected WebView fitWebView() {

        // Constructing a WebView can throw when no WebView provider is available; the trace is
        // printed only for the three listed causes, and null is returned for any exception.
        try {
            webView = new WebView(getActivity());
            return webView;
        } catch (Exception e) {
            String errorMsg = Log.getStackTraceString(e);
            if (errorMsg.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || errorMsg.contains("java.lang.RuntimeException: Cannot load WebView")
                    || errorMsg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 添加通用标题栏,刷新容器和占位视图放在其下方
     */
    private void createCommonHeaderView() {
        // Casts rootView to RelativeLayout and the two views' params to
        // RelativeLayout.LayoutParams; the generated id lets both be placed BELOW the header.
        headerView = new CustomHeaderView(getActivity());
        int headerViewId = View.generateViewId();
        headerView.setId(headerViewId);
        headerView.leftButton.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) rootView).addView(headerView, lp);
        RelativeLayout.LayoutParams paramsRefresh = (RelativeLayout.LayoutParams) refreshContainer.getLayoutParams();
        paramsRefresh.addRule(RelativeLayout.BELOW, headerViewId);
        RelativeLayout.LayoutParams paramsPaddingView = (RelativeLayout.LayoutParams) paddingView.getLayoutParams();
        paramsPaddingView.addRule(RelativeLayout.BELOW, headerViewId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclasses return false from shouldResumeRefresh to suppress "webviewAppear" on resume;
        // "webviewDisappear" on pause is always sent.
        if (shouldResumeRefresh()) {
            eventDispatch(getArg("eventDispatchFunction", ""), "webviewAppear");
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        eventDispatch(getArg("eventDispatchFunction", ""), "webviewDisappear");
    }

    protected boolean shouldResumeRefresh() {
        return true;
    }

    @Override
    public void onDestroyView() {

        // Null-checked because initArguments may have returned before creating agentWebView.
        if (agentWebView != null) {
            agentWebView.destroy();
        }
        args.clear();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
        EventDispatcher.getInstance().unregistEvent(4, this);
        EventDispatcher.getInstance().unregistEvent(5, this);
        super.onDestroyView();
    }

    private void initData(Bundle extras) {
        boolean needLogin = false;
        String title = null;
        boolean needRefresh = false;
        boolean needHeader = false;
        if (extras != null) {
            url = extras.getString("url", null);
            title = extras.getString("title", null);
            needRefresh = extras.getBoolean("refresh", false);
            extras.getBoolean("needshare", false);
            needLogin = extras.getBoolean("needlogin", false);
            needHeader = extras.getBoolean("needheader", false);
        }

        setTitle(title);

        if (needRefresh) {
            refreshContainer.setRefreshEnabled(true);
        }

        if(needHeader)
            createCommonHeaderView();

        // Login is needed only when "needlogin" is true and the passport reports no login; the url
        // is then saved under "url" instead of loaded, and onSuccess loads it after login.
        if (needLogin != false && !ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getPassport().gotoLogin(this);
            putArg("url", url);
        } else {
            if (url != null) {
                agentWebView.loadUrl(url);
            }
        }
    }

    /**
     * 子类实现额外的bridge操作
     *
     * @param category
     * @param action
     * @param callbackId
     * @param objId
     * @param jsonData
     */
    @Override
    public void onExtraBridge(String category, String action, String callbackId, String objId, JSONObject jsonData) {

    }

    /**
     * For function "cb", id "7" and data "it's" this builds javascript:cb('7','it\'s'); the
     * function name itself is not escaped, and when visible is false the call is dropped, not
     * queued.
     */
    public final void callJs(String callbackId, String function, String sData) {
        String url = "javascript:" + function + "('" + escapeJsString(callbackId) + "','" + escapeJsString(sData) + "');";
        if (visible) {
            agentWebView.loadUrl(url);
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '%': sb.append("\\u0025"); break;
                // U+2028 and U+2029 are line terminators in JavaScript source, so they are escaped
                // like \n.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // OnRefreshListener
    @Override
    public void onRefreshFinish() {
        // Stops the pull-to-refresh spinner started by a refresh gesture.
        refreshContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        refreshContainer.setRefreshEnabled(true);
    }

    @Override
    public void nativeTips(String msg) {
        ToastUtils.show(msg);
    }

    /***
     * 设置标题,子类可复写其他实现
     * @param title
     */
    @Override
    public void setTitle(String title) {
        // Has no visible effect unless the header was created by the "needheader" flag.
        if (headerView != null) {
            headerView.titleView.setText(title);
        }
    }

    @Override
    public void closeView() {

    }

    @Override
    public void showTitleRightSearch(final String startUrl) {

        // Only with a header; tapping the right button routes to startUrl.
        if (headerView != null) {
            headerView.rightButton.setBackgroundResource(R.drawable.search_ic);
            headerView.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    route(startUrl);
                }
            });
        }
    }

    @Override
    public void showTitleRightShare(String startUrl, String shareIconType, String none) {

    }

    /**
     * A missing key or a stored null yields placeHolder; the cast is unchecked, so a stored value
     * of another type fails at the caller's assignment, not here.
     */
    public final <T> T getArg(final String argName, final T placeHolder) {
        Object obj = args.get(argName);
        if (obj == null)
            obj = placeHolder;
        return (T) obj;
    }

    @Override
    public final <T> void putArg(final String argName, final T value) {
        args.put(argName, value);
    }

    public final void removeArg(final String argName) {
        args.remove(argName);
    }

    private void eventDispatch(final String jsFunction, final String eventContent) {

        // An empty or null function name, which getArg returns as "" when the page never set
        // "eventDispatchFunction", means no dispatch; otherwise e.g.
        // javascript:fn('webviewAppear'); is loaded while visible.
        if (!TextUtils.isEmpty(jsFunction)) {
            String url = "javascript:" + jsFunction + "(" + "'" + escapeJsString(eventContent) + "');";
            if (visible) {
                agentWebView.loadUrl(url);
            }
        }
    }

    /**
     * 处理事件分发
     *
     * @param event
     */
    @CallSuper
    @Override
    public void onEvent(Event event) {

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
            case 5:
                // The data is unboxed to int, so a type 5 event must carry an Integer; null data
                // is ignored.
                if (event.getData() != null)
                    onNetWorkChange((int) event.getData());
                break;
        }
    }

    /**
     * 网络环境改变
     *
     * @param netState
     */
    @CallSuper
    protected void onNetWorkChange(int netState) {
        // Reloads only when the padding view shows state 1, which onLoadFinish with an error and
        // onTimeOut set, and the new network state is non-zero.
        if (paddingView.getCurrentState() == 1) {
            if (netState != 0) {
                agentWebView.loadUrl(url);
            }
        }
    }

    /**
     * 点击页面后刷新
     * @param view
     */
    @Override
    public void onDisableNetViewClicked(View view) {
        // Retries the url saved by initData; same reload as the new-style button below.
        agentWebView.loadUrl(url);
    }


    /**
     * 点击新样式按钮,刷新网页
     * @param view
     */
    @Override
    public void onNewStyleBtnClicked(View view) {
        agentWebView.loadUrl(url);
    }

    @Override
    public void onLoadStart() {
        // State 2 while loading; onLoadFinish moves to 1 on error or 3 on success.
        paddingView.setViewState(2);
    }

    @Override
    public void onLoadFinish(boolean hasError) {
        refreshContainer.setRefreshing(false);
        if (hasError) {
            paddingView.setViewState(1);
        } else {
            // On success the pending timeout is cancelled so onTimeOut cannot switch the view back
            // to state 1 afterwards.
            agentWebView.removeTimeoutHandler();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    /**
     * 超时处理
     */
    @Override
    public void onTimeOut() {
        // State 1 lets onNetWorkChange and the retry clicks reload the page.
        paddingView.setViewState(1);
    }

    /**
     * 页面刷新
     */
    @CallSuper
    @Override
    public void onRefresh() {
        // Only informs the page; the spinner stops when onRefreshFinish or onLoadFinish runs.
        eventDispatch(getArg("eventDispatchFunction", ""), "trigerPullRefresh");
    }

    @CallSuper
    @Override
    public void onSuccess() {
        // Both keys are read and removed before use, so a later login cannot answer the same
        // callback twice.
        String callbackId = getArg("callbackId", null);
        String callbackFunction = getArg("callbackFunction", null);
        removeArg("callbackId");
        removeArg("callbackFunction");
        // A pending callback gets an empty data string; otherwise the url saved when login was
        // required is loaded once and removed.
        if (callbackId != null) { // action回调
            callJs(callbackId, callbackFunction, "");
        } else { //登录完成后跳转到保存的url
            String url = getArg("url", null);
            if (url != null) {
                removeArg("url");
                agentWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onFailure() {
    }

    /**
     * 界面跳转
     *
     * @param url
     */
    @Override
    public void route(String url) {
        ServiceTransfer.getInstance().getRouter().route(getActivity(), url);
    }

    @Override
    public void login() {
        // Passes this as LoginListener, so onSuccess or onFailure runs when login ends.
        ServiceTransfer.getInstance().getPassport().gotoLogin(this);
    }

    @Override
    public void nativeLog(String msg) {
        Log.d("DebugBridgeHandler", msg);
    }

    @Override
    public void nativeError(String msg) {
        Log.e("DebugBridgeHandler", msg);
    }

    @Override
    public void nativeAlert(String msg) {
        AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
        builer.setTitle("警告");
        builer.setMessage(msg);

        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builer.show();
    }

    @Override
    public void nativeStatistics(Map<String, Object> statisticsParas) {
        // Forwards the page's map with an empty string as the first argument.
        ServiceTransfer.getInstance().getCtj().addAct("", statisticsParas);
    }

    @Override
    public void nativeClip(String content) {
        // Uses the application context from AppContextHolder; nothing is copied or shown when the
        // service is unavailable.
        ClipboardManager clipboardManager = (ClipboardManager) AppContextHolder.getInstance().context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText("wenku", content);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(AppContextHolder.getInstance().context, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCommonParams(String callbackId, String callbackFunction) {
        JSONObject jsonObject = new JSONObject();
        // Wraps the common parameters as {"commonParams": ...}; callJs escapes the JSON so it
        // survives the quoted literal.
        jsonObject.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
        callJs(callbackId, callbackFunction, jsonObject.toJSONString());
    }

    @Override
    public void playerInfo(String callbackId, String callbackFunction) {
        JSONObject jsonObject = new JSONObject();
        String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
        String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
        boolean isPlaying = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();
        jsonObject.put("colId", colId);
        jsonObject.put("audioId", audioId);
        // isPlaying is sent as 1 or 0, not as a boolean.
        jsonObject.put("isPlaying", isPlaying ? 1 : 0);
        callJs(callbackId, callbackFunction, jsonObject.toJSONString());
    }

    @Override
    public void webLoadSuccess() {
        // Same end state as a successful onLoadFinish, without stopping the refresh spinner.
        agentWebView.removeTimeoutHandler();

        paddingView.setViewState(3);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void allowSlide() {
        // Uses the webView field, which only the default fitWebView sets; a subclass building its
        // own view without assigning it makes both slide methods do nothing.
        if (webView != null) {
            webView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void disAllowSlide() {
        if (webView != null) {
            webView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}

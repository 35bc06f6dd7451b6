/*
 * Shows a web page in a WebView inside a swipe-refresh container, with a native bottom bar that
 * shows the comment count and opens the comment editor or the comment list. initViews injects the
 * routed arguments, builds the WebView and its AgentWebView wrapper, then setupPage derives docId,
 * creates the CommentPresenter and loads either the login screen or the url. The extras map is
 * shared between bridge calls and later callbacks: the page stores function names there, and
 * lifecycle, login and refresh events are forwarded to the JavaScript function saved under
 * eventDispatchFunction. Login results come back through onSuccess and onFailure, which finish a
 * deferred url load, a JavaScript callback or a pending comment check.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentPresenter;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentComponents;
import calranex.baidu.commentbusiness.comment.presentation.view.iview.CommentView;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;
import service.share.ShareUtil;
import service.share.model.AlbumModel;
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

/**
 * The class is at once the presenter's view, the web bridge, the WebView flow listener, the login
 * listener, the refresh listener, the padding-view listener and the event handler, so the
 * callbacks below come from several different sources.
 */
@Route(path = "/commentdetail/page")
public class ColumnDetailActivity extends BaseActivity implements CommentView, View.OnClickListener, IPassport.LoginListener, WebBridgeListener, WebBridge, CommonPaddingView.PaddingViewListener, OnRefreshListener, EventHandler {
    protected RelativeLayout container;
    protected CustomHeaderView headerView;
    protected SwipeRefreshContainer swipeContainer;
    protected AgentWebView agentWebView;
    protected WebView webView;
    protected CommonPaddingView paddingView;
    /**
     * The fields marked Autowired are filled by ARouter.inject at the start of initViews, before
     * setupPage reads them.
     */
    @Autowired
    protected String title;
    @Autowired
    protected String url;
    @Autowired
    protected boolean needRefresh;
    @Autowired
    protected boolean needLogin;
    @Autowired
    protected boolean needShare;

    private ImageView shareButton;

    private CommentPresenter presenter;
    /**
     * Holds values between calls; the keys read here are eventDispatchFunction, callbackId,
     * callbackFunction and url. It is written through putArg and emptied in onDestroy.
     */
    protected Map<String, Object> extras = new HashMap<>();
    /**
     * When needHeader is false no header is built. headerView then stays null and every header
     * access checks for that, and shareButton stays null, so showTitleRightShare returns early.
     */
    @Autowired
    protected boolean needHeader = true;
    @Autowired
    protected boolean needQuick = true;
    //文档id，为空时取url中最后一个'='之后的部分
    public String docId = "";

    @Override
    protected Object getLayout() {
        return R.layout.activity_columndetail;
    }

    @Override
    protected void initViews(Intent intent) {
        // Injection must come first so that title, url and the flags hold their routed values when
        // setupPage runs.
        ARouter.getInstance().inject(this);
        container = (RelativeLayout) findViewById(R.id.container);
        swipeContainer = (SwipeRefreshContainer) findViewById(R.id.swipe_container);
        paddingView = (CommonPaddingView) findViewById(R.id.common_padding_view);
        paddingView.setPaddingViewListener(this);
        // If no WebView can be built, the screen finishes at once and returns before the presenter
        // is created and before any event is registered.
        WebView browser = createWebView();
        if (browser == null) {
            finish();
            return;
        }
        agentWebView = new AgentWebView(browser);
        agentWebView.setBridge2View(this);
        agentWebView.setWebFlow(this);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        agentWebView.getWebView().setLayoutParams(frameParams);
        swipeContainer.setTargetView(agentWebView.getWebView());
        // Refresh and load-more start off; setupPage turns refresh on when needRefresh is set, and
        // the page can do so later through enableRefresh.
        swipeContainer.setRefreshEnabled(false);
        swipeContainer.setLoadMoreEnabled(false);
        swipeContainer.setOnRefreshListener(this);
        // setupPage needs agentWebView to exist already, because it may load the url right away.
        setupPage();

        // Registers for event types 1 to 4, which onEvent maps to JavaScript state strings;
        // onDestroy unregisters the same four.
        EventDispatcher.getInstance().registEvent(1, this);
        EventDispatcher.getInstance().registEvent(2, this);
        EventDispatcher.getInstance().registEvent(3, this);
        EventDispatcher.getInstance().registEvent(4, this);
    }

    protected WebView createWebView() {
        WebView browser;

        try {
            // Building a WebView can throw when the system WebView provider cannot be loaded, so
            // the catch returns null instead of crashing.
            webView = new WebView(this);
            browser = webView;
        } catch (Exception e) {
            browser = null;
            String error = Log.getStackTraceString(e);
            // The stack trace is printed only when its text contains one of the three WebView
            // loading errors; in every case null is returned.
            final boolean isKK44Razor = error.contains("android.content.pm.PackageManager$NameNotFoundException") ||
                    error.contains("java.lang.RuntimeException: Cannot load WebView") ||
                    error.contains("android.webkit.WebViewFactory$MissingWebViewPackageException:Failed to load WebView provider: No WebView installed");

            if (isKK44Razor) {
                e.printStackTrace();
            }
        }
        return browser;
    }

    private void setupHeader() {
        headerView = new CustomHeaderView(this);
        //为顶栏生成唯一id，供下方控件布局引用
        int headerId = View.generateViewId();
        headerView.setId(headerId);
        headerView.backButton.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(headerView, params);
        ((RelativeLayout.LayoutParams) swipeContainer.getLayoutParams()).addRule(RelativeLayout.BELOW, headerId);
        ((RelativeLayout.LayoutParams) paddingView.getLayoutParams()).addRule(RelativeLayout.BELOW, headerId);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // Tells the page it is visible again. If no eventDispatchFunction was stored, the empty
        // default makes callJsFunctionWithState do nothing.
        callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "webviewAppear");
        // The shared quick-play control is shown or hidden again on every resume, according to the
        // routed needQuick flag.
        if (needQuick) {
            ServiceTransfer.getInstance().getQuickPlay().showQuick(this);
        } else {
            ServiceTransfer.getInstance().getQuickPlay().hideQuick(this);
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "webviewDisappear");
    }

    @Override
    protected void onDestroy() {
        // agentWebView is still null when createWebView failed and initViews finished early.
        if (agentWebView != null) {
            agentWebView.destroy();
        }
        extras.clear();
        EventDispatcher.getInstance().unregistEvent(1, this);
        EventDispatcher.getInstance().unregistEvent(2, this);
        EventDispatcher.getInstance().unregistEvent(3, this);
        EventDispatcher.getInstance().unregistEvent(4, this);
        super.onDestroy();
    }

    private void setupPage() {
        if (needRefresh) {
            swipeContainer.setRefreshEnabled(true);
        }
        // docId falls back to the text after the last '=' of the url; for "a=1&docId=abc" that
        // gives "abc". With no '=' in the url, lastIndexOf returns -1, so the whole url is used.
        if (TextUtils.isEmpty(docId) && url != null) {
            docId = url.substring(url.lastIndexOf('=')+1);
        }
        // The presenter reports back through showCommentCount and showCommentStatus.
        presenter = new CommentPresenter(this, CommentComponents.provideUseCaseHandler(), CommentComponents.provideCommentUseCase(), CommentComponents.provideGetCommentList());
        // If url was null and no docId was set, the count is requested with an empty docId.
        presenter.loadCommentCount(docId);
        findViewById(R.id.ll_columndetail_bottombar).setOnClickListener(this);
        findViewById(R.id.tv_columndetail_commentNum).setOnClickListener(this);
        if (needHeader) {
            setupHeader();
            shareButton = (ImageView) findViewById(R.id.iv_share);
        }
        setTitle(title);
        // When login is needed, the url is saved under "url" so that onSuccess loads it after
        // login. With no login needed and a null url, the screen finishes.
        if (needLogin && !ServiceTransfer.getInstance().getPassport().isLogin()) {
            ServiceTransfer.getInstance().getPassport().gotoLogin(this);
            putArg("url", url);
        } else if (url != null) {
            agentWebView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void showCommentStatus(CommentStatus status) {
        // The check compares ordinals. Only COMMENTS_DUPLICATE shows the toast; a null status or
        // any other status opens the editor.
        if (status != null && status.ordinal() == CommentStatus.COMMENTS_DUPLICATE.ordinal()) {
            ToastUtils.show(getString(R.string.usercomment_dupilcate));
        } else {
            gotoCommentEdit();
        }
    }

    private void gotoCommentEdit() {
        // Request code 1000 is also used for the comment list, so onActivityResult refreshes the
        // count after either screen returns.
        ARouter.getInstance().build("/commentEdit/page")
                .withString("docId", docId)
                .navigation(this, 1000);
    }

    @Override
    public void showError(Exception error) {

    }

    @Override
    public void showCommentCount(int count) {
        ((TextView) findViewById(R.id.tv_columndetail_commentNum)).setText(getString(R.string.columndetail_comment_count, count));
    }

    @Override
    public void onExtraBridge(String messageType, String topic, String title, String content, JSONObject extension) {

    }

    public final void callJsFunctionWithData(String callbackId, final String callbackFunction, String data) {
        // Builds a javascript: url that calls callbackFunction(callbackId, data) with both values
        // in single quotes, such as cb('7','{}'). The call is dropped unless the resumed flag is
        // set.
        final String js = "javascript:" + callbackFunction + "('" + callbackId + "','" + data + "');";
        if (resumed) {
            agentWebView.loadUrl(js);
        }
    }

    @Override
    public void onRefreshFinish() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void enableRefresh() {
        swipeContainer.setRefreshEnabled(true);
        // needRefresh is kept in step with the container, so the flag matches the enabled state.
        needRefresh = true;
    }

    @Override
    public void nativeTips(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void setTitle(String str) {
        if (headerView != null) {
            headerView.titleView.setText(str);
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showTitleRightSearch(String route) {
        if (headerView != null) {
            headerView.rightButton.setImageResource(R.drawable.search_ic);
            headerView.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    route(route);
                    ServiceTransfer.getInstance().getCtj().addAct("main_classify_search_click");
                }
            });
        }
    }

    @Override
    public void showTitleRightShare(String title, String iconUrl, String shareUrl) {
        // shareButton exists only when the header was built.
        if (shareButton == null) {
            return;
        }
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumModel model = new AlbumModel();
                model.title = title;
                model.iconUrl = iconUrl;
                // pageUrl is the url this screen loaded, while shareUrl comes from the page's
                // call.
                model.pageUrl = url;
                model.shareUrl = shareUrl;
                ShareUtil.sharePage(ColumnDetailActivity.this, model);
            }
        });
    }

    /**
     * The cast is unchecked, so T must match the type that was stored. A missing key or a null
     * value returns defaultValue.
     */
    public final <T> T getExtra(String key, T defaultValue) {
        final Object result = extras.get(key);
        return result != null ? (T) result : defaultValue;
    }

    @Override
    public final <T> void putArg(String key, T value) {
        extras.put(key, value);
    }

    public final void removeExtra(String key) {
        extras.remove(key);
    }

    private void callJsFunctionWithState(String callbackFunction, String state) {
        // An empty or null function name skips the call; as in callJsFunctionWithData, nothing is
        // sent unless the resumed flag is set.
        if (!TextUtils.isEmpty(callbackFunction)) {
            final String js = "javascript:" + callbackFunction + "('" + state + "');";
            if (resumed) {
                agentWebView.loadUrl(js);
            }
        }
    }

    @CallSuper
    @Override
    public void onEvent(Event event) {
        // Event types 1 to 4 become the states calranexLoginSuccess, calranexLogout,
        // applicationEnterBackground and applicationEnterForeground for the page's dispatch
        // function. Other types are ignored.
        switch (event.getType()) {
            case 1:
                callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "calranexLoginSuccess");
                //兼容H5 登录成功后触发js
                this.runOnUiThread(new Runnable() {
                    public void run () {
                        if (null != webView) {
                            webView.loadUrl("javascript:window.loginSuccessByNA()");
                        }
                    }
                });
                break;
            case 2:
                callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "calranexLogout");
                break;
            case 3:
                callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "applicationEnterBackground");
                break;
            case 4:
                callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "applicationEnterForeground");
                break;
        }

    }

    @Override
    public void onDisableNetViewClicked(View v) {
        // Both retry buttons on the padding view reload the original routed url.
        agentWebView.loadUrl(url);
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        agentWebView.loadUrl(url);
    }

    @Override
    public void onLoadStart() {
        // The padding view is set to state 2 when loading starts, to 1 on an error or timeout, and
        // to 3 on success.
        paddingView.setViewState(2);
    }

    @Override
    public void onLoadFinish(boolean hasError) {
        if (hasError) {
            paddingView.setViewState(1);
        } else {
            // The timeout handler is removed only after an error-free load; after an error it
            // stays in place.
            agentWebView.removeTimeoutHandler();
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onTimeOut() {
        paddingView.setViewState(1);
    }

    @CallSuper
    @Override
    public void onRefresh() {
        //通知H5层触发自定义刷新动作
        callJsFunctionWithState(getExtra("eventDispatchFunction", ""), "trigerPullRefresh");

    }

    @Override
    public void onClick(View v) {
        // Three targets: the header back button finishes the screen, the bottom bar starts a
        // comment, and the count text opens the comment list.
        if (headerView != null && v == headerView.backButton) {
            finish();
        } else if (v.getId() == R.id.ll_columndetail_bottombar) {
            if (!PassportManager.getInstance().isLogin()) {
                // pendingAction 1 makes onSuccess run the comment check once login succeeds.
                pendingAction = 1;
                PassportManager.getInstance().gotoLogin(this);
            } else {
                presenter.checkCommentStatus(docId);
            }
        } else if (v.getId() == R.id.tv_columndetail_commentNum) {
            ARouter.getInstance().build("/comment/page")
                    .withString("docId", docId)
                    .navigation(this, 1000);
        }
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }

    //为1时表示登录成功后继续评论
    private int pendingAction = 0;
    @Override
    @CallSuper
    public void onSuccess() {
        // Callback values stored by the page take priority over a deferred url. Each key is
        // removed after it is read, so each one is used at most once.
        final String callbackId = getExtra("callbackId", null);
        final String callbackFunction = getExtra("callbackFunction", null);
        removeExtra("callbackId");
        removeExtra("callbackFunction");
        if (callbackId != null) {
            callJsFunctionWithData(callbackId, callbackFunction, "");
        } else {
            final String targetUrl = getExtra("url", null);
            if (targetUrl != null) {
                removeExtra("url");
                agentWebView.loadUrl(targetUrl);
            }
        }
        // Resets the flag before checking, so a later login does not repeat the comment check.
        if (pendingAction == 1 && presenter != null) {
            pendingAction = 0;
            presenter.checkCommentStatus(docId);
        }
    }

    @Override
    public void onFailure() {
        // A failed or cancelled login drops the pending comment, so the user must tap again.
        pendingAction = 0;
    }

    /**
     * ColumnDetailActivity's bridge
     */
    @Override
    public void nativeStatistics(Map<String, Object> map) {
        // The page's map is recorded under an empty action name.
        ServiceTransfer.getInstance().getCtj().addAct("",map);
    }

    @Override
    public void nativeClip(String content) {
        // Uses the application context, so the toast and clipboard do not depend on this activity.
        final Context context = AppContextHolder.getInstance().context;
        final ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("wenku", content));
            Toast.makeText(AppContextHolder.getInstance().context, "成功复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCommonParams(String callbackId, String callbackFunction) {
        JSONObject jsonObj = new JSONObject();
        // The common parameter string is wrapped under "commonParams" and returned as JSON text
        // through the page's callback.
        jsonObj.put("commonParams", ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false));
        callJsFunctionWithData(callbackId, callbackFunction, jsonObj.toJSONString());
    }

    @Override
    public void playerInfo(String callbackId, String callbackFunction) {
        JSONObject jsonObj = new JSONObject();
        String colId = ServiceTransfer.getInstance().getMediaPlayer().getColIdFromPlayer();
        String audioId = ServiceTransfer.getInstance().getMediaPlayer().getAudioIdFromPlayer();
        boolean isPlaying = ServiceTransfer.getInstance().getMediaPlayer().isPlaying();
        jsonObj.put("colId", colId);
        jsonObj.put("audioId", audioId);
        // isPlaying is sent as 1 or 0 instead of a boolean.
        jsonObj.put("isPlaying", isPlaying ? 1 : 0);
        callJsFunctionWithData(callbackId, callbackFunction, jsonObj.toJSONString());
    }

    @Override
    public void webLoadSuccess() {
        // Marks the load done from the page side in the same way as an error-free onLoadFinish.
        agentWebView.removeTimeoutHandler();
        paddingView.setViewState(3);
    }

    @Override
    public void route(String url) {
        ServiceTransfer.getInstance().getRouter().route(this, url);
    }

    @Override
    public void login() {
        ServiceTransfer.getInstance().getPassport().gotoLogin(this);
    }

    @Override
    public void nativeLog(String jsonString) {
        Log.d("DebugBridgeHandler", jsonString);
    }

    @Override
    public void nativeError(String jsonString) {
        Logger.e("DebugBridgeHandler", jsonString);
    }

    @Override
    public void nativeAlert(String jsonString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ColumnDetailActivity.this);
        builder.setTitle("警告");
        builder.setMessage(jsonString);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        builder.show();
    }

    @Override
    public void allowSlide() {
        if (webView != null) {
            // Passing false lets the parent container take touch gestures again; disAllowSlide
            // passes true to keep them in the page.
            webView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void disAllowSlide() {
        if (webView != null) {
            webView.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the Tencent SDK before the request code is checked.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        // 1000 comes back from both the comment editor and the comment list, and either one
        // reloads the count.
        if (requestCode == 1000) {
            presenter.loadCommentCount(docId);
        }
    }
}

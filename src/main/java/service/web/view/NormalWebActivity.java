/*
 * Shows a full-screen WebView page, reached through the "/webview/normal" route, with the title in
 * a header and the given url loaded. BaseActivity.onCreate calls getLayout and then initViews,
 * which injects the extras, binds the views, and then configures and loads the WebView. Back
 * presses walk the page history before leaving, and onDestroy blanks, detaches and destroys the
 * WebView.
 */
package service.web.view;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import service.web.R;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CustomHeaderView;

/**
 *  如果想要使用这个页面进行跳转，使用ARouter进行跳转，参数列表有 url  title（可选）
 */
@Route(path = "/webview/normal")
public class NormalWebActivity extends BaseActivity{

    public CustomHeaderView headerView;
    public WebView webView;

    @Autowired
    protected String title;
    @Autowired
    protected String url;

    @Override
    protected Object getLayout() {
        return R.layout.activity_normal_web;
    }

    @Override
    protected void initViews(Intent intent) {
        // This must come first, because initData reads title and url, which stay null until this
        // call fills them from the Intent extras.
        ARouter.getInstance().inject(this);
        headerView = findViewById(R.id.chv_header);
        webView = findViewById(R.id.wv_container);
        initData();
        initEvent();
    }

    private void initData() {
        headerView.titleView.setText(title);
        // Links inside the page load in this same WebView instead of leaving the app; returning
        // true tells WebView the load was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();

        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //混合内容只加载图片、音视频，不加载脚本（MIXED_CONTENT_COMPATIBILITY_MODE）
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Lays the page out at its wide viewport width and zooms out so it fits the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    private void initEvent() {
        // The whole header, not just an icon, acts as the back action.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops one page of web history; the activity closes only when no earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied and detached from its parent before destroy(), and the field is
        // nulled so a later call skips this block.
        if (webView != null) {
            /*加载空内容*/
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            /*清除历史记录*/
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

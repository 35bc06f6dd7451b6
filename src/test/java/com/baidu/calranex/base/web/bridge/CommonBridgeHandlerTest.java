package com.baidu.calranex.base.web.bridge;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uniform.custom.widget.CommonPaddingView;

import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.call;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonBridgeHandlerTest {

    @Test
    public void copyContentFillsTheClipboard() {
        WebView webView = openPage();
        call(webView, "Common", "copyContent", "", "{\"str\":\"城南旧事\"}");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("城南旧事", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonParamsAnswersThePage() {
        WebView webView = openPage();
        String reply = call(webView, "Common", "commonParams", "cb3", "{}");
        assertTrue(reply, reply.startsWith("javascript:onNative('cb3','{") && reply.contains("commonParams") && reply.contains("pid=1"));
    }

    @Test
    public void webLoadFinishHidesTheLoadingViewAndNativeLogIsTaken() {
        WebView webView = openPage();
        CommonPaddingView padding = (CommonPaddingView) ((ViewGroup) webView.getRootView()).findViewById(service.web.R.id.common_padding_view);
        padding.setViewState(2);
        call(webView, "Common", "nativeLog", "", "{\"dataDic\":{\"act\":\"h5_click\"}}");
        call(webView, "Common", "webLoadFinish", "", "{}");
        assertEquals(3, padding.getCurrentState());
        assertEquals(View.GONE, padding.getVisibility());
    }
}

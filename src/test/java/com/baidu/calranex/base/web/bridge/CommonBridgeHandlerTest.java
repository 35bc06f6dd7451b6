/*
 * Drives the Common bridge module through a WebView page under Robolectric and checks each native
 * effect. The effects are the clipboard contents and a toast, a callback script that answers the
 * page, the loading view's state, and the title, toast, alert, search, share and close actions of
 * a column detail page. Every case builds its page first. It then sends bridge messages through
 * the shared call helper, which takes the WebView, module, method, callback id and a JSON
 * parameter string. Assertions read the resulting Android state through Robolectric shadows.
 */
package com.baidu.calranex.base.web.bridge;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import calranex.baidu.commentbusiness.comment.presentation.view.activity.ColumnDetailActivity;
import calranex.business.search.presentation.view.activity.SearchActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import uniform.custom.R;
import uniform.custom.widget.CommonPaddingView;

import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.call;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.findWebView;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonBridgeHandlerTest {

    @Test
    public void copyContentFillsTheClipboard() {
        WebView webView = openPage();
        // An empty callback id is passed because no reply is awaited, and the text to copy travels
        // as the str field of the JSON parameters.
        call(webView, "Common", "copyContent", "", "{\"str\":\"城南旧事\"}");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read from the first item of the primary clip.
        assertEquals("城南旧事", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonParamsAnswersThePage() {
        WebView webView = openPage();
        // The callback id cb3 lets the reply be matched: the returned script must call onNative
        // with that same id and a JSON object that names commonParams and contains pid=1.
        String reply = call(webView, "Common", "commonParams", "cb3", "{}");
        // The reply is also the assertion message, so a failure prints the whole script.
        assertTrue(reply, reply.startsWith("javascript:onNative('cb3','{") && reply.contains("commonParams") && reply.contains("pid=1"));
    }

    @Test
    public void webLoadFinishHidesTheLoadingViewAndNativeLogIsTaken() {
        WebView webView = openPage();
        CommonPaddingView padding = (CommonPaddingView) ((ViewGroup) webView.getRootView()).findViewById(service.web.R.id.common_padding_view);
        // The loading view is put in state 2 first, so the checks below show that webLoadFinish
        // moved it to state 3 and hid it.
        padding.setViewState(2);
        // No assertion reads the log itself, so the nativeLog call only has to be handled before
        // the finish message without disturbing the page.
        call(webView, "Common", "nativeLog", "", "{\"dataDic\":{\"act\":\"h5_click\"}}");
        call(webView, "Common", "webLoadFinish", "", "{}");
        assertEquals(3, padding.getCurrentState());
        assertEquals(View.GONE, padding.getVisibility());
    }

    @Test
    public void uiCallsReachTheColumnPageAndItsShareButtonShares() {
        Application app = RuntimeEnvironment.getApplication();
        // Router navigation only records the start intent. The page is then built from that
        // intent, with its url on the test backend and needquick off.
        ARouter.getInstance().build("/commentdetail/page").withString("url", Backend.use() + "/calranex/column/detail?docId=c1")
                .withBoolean("needquick", false).navigation(app);
        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView is looked up in the decor view because the page creates it itself.
        WebView webView = findWebView(page.getWindow().getDecorView());

        call(webView, "Common", "setTitle", "", "{\"title\":\"专栏\"}");
        assertEquals("专栏", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
        call(webView, "Common", "nativeTips", "", "{\"tips\":\"已收藏\"}");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        call(webView, "Common", "nativeAlert", "", "{\"message\":\"网络不给力\"}");
        assertEquals("网络不给力", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The right-hand icon is given a search url, and clicking it must start the search screen.
        call(webView, "Common", "showTitleRightSearch", "", "{\"url\":\"bdaiting://calranex.baidu.com/search/text\"}");
        page.findViewById(R.id.iv_right).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        call(webView, "Common", "showTitleRightShare", "", "{\"title\":\"专栏\"}");
        page.findViewById(R.id.iv_share).performClick();
        // The share dialog counts as shown once its wechat entry is visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat).isShown());

        // closeView comes last because it finishes the page that the earlier steps rely on.
        call(webView, "Common", "closeView", "", "{}");
        assertTrue(page.isFinishing());
    }
}

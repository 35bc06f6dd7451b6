/*
 * Opens the hybrid web page through its ARouter route against the test server. It follows that one
 * activity through its title, URL load, loading states, share button and back button.
 */
package service.web.view;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import service.web.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    @Test
    public void hybridPageShowsTitleLoadsUrlSharesAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Backend.use() returns the server's base URL, so the page URL points at the local test
        // server.
        String url = Backend.use() + "/calranex/theme/detail?themeId=7";
        ARouter.getInstance().build("/webview/hybrid").withString("title", "听单详情").withString("url", url)
                .withBoolean("needquick", false).navigation(app);
        // Robolectric records the intent that navigation starts. Building the activity from it
        // gives the activity the route's title, URL and needquick extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();

        assertEquals("听单详情", activity.headerView.titleView.getText().toString());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // the WebView reports the load: loading view, then the page
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, url, null);
        // After onPageStarted the padding view must be in state 2, and after onPageFinished in
        // state 3.
        assertEquals(2, activity.paddingView.getCurrentState());
        client.onPageFinished(activity.webView, url);
        assertEquals(3, activity.paddingView.getCurrentState());

        // Even with null as the third argument, the share icon must become visible and a click on
        // it must open a dialog.
        activity.showTitleRightShare("听单", "好听", null);
        View share = activity.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The back click is checked through isFinishing, so the click must lead the activity to
        // finish.
        activity.headerView.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}

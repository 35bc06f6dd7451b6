/*
 * Opens the discovery tab and checks that its web view loads the test backend's index page under a
 * visible native header. The page can report the header's height through the JavaScript bridge.
 * Tapping the header's search field starts the search screen and passes the field's text as the
 * default hint.
 */
package calranex.business.discovery.presentation.view.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import calranex.business.discovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.call;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.findWebView;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.openDiscovery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void loadsTheIndexPageUnderItsHeader() {
        DiscoveryFragment fragment = openDiscovery();
        WebView webView = findWebView(fragment.getView());
        assertEquals(Backend.use() + "/calranex/index", shadowOf(webView).getLastLoadedUrl());
        View header = fragment.getView().findViewById(R.id.header_view);
        assertTrue(header.isShown());
        // the page tells the header's height through the bridge
        call(webView, "CalraNex", "discoverHeadHeight", "", "{\"height\":48}");

        TextView search = (TextView) header.findViewById(R.id.tv_input_listen);
        search.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("calranex.business.search.presentation.view.activity.SearchActivity", started.getComponent().getClassName());
        // The hint passed on is whatever the field currently shows, so the check does not depend
        // on its wording.
        assertEquals(search.getText().toString(), started.getStringExtra("search_default_hint"));
    }
}

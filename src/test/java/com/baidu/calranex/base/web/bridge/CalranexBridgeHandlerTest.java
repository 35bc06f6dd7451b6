/*
 * Tests the JavaScript bridge of the Discover page by calling the interface object registered on
 * its WebView, since no script runs. openDiscovery hosts a DiscoveryFragment in a plain
 * FragmentActivity, and findWebView locates its WebView. call invokes the bridge, idles the main
 * looper and returns the last URL loaded into the WebView, where a reply appears as a
 * javascript:onNative call. The tests cover routing, sign-in, player state and a call whose data
 * is a JSON array.
 */
package com.baidu.calranex.base.web.bridge;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calranex.business.discovery.presentation.view.fragment.DiscoveryFragment;

import service.passport.utils.PassportManager;
import service.web.system.AgentWebView;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's JavaScript calls window.CalranexBridge.call(handler, action, callbackId,
 * callbackFunction, json); the host runs no JavaScript, so the tests call that object.
 */
@RunWith(RobolectricTestRunner.class)
public class CalranexBridgeHandlerTest {

    /** The Discover tab as the main screen adds it (tag "find"). */
    public static DiscoveryFragment openDiscovery() {
        Backend.use();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryFragment fragment = new DiscoveryFragment();
        // commitNow attaches the fragment synchronously, so its view exists when openPage reads
        // it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "find").commitNow();
        return fragment;
    }

    static WebView openPage() {
        return findWebView(openDiscovery().getView());
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls the bridge as the page would and returns what the app then loaded into the page. */
    public static String call(WebView webView, String handler, String action, String callbackId, String json) {
        ((AgentWebView.JsBridge) shadowOf(webView).getJavascriptInterface(AgentWebView.JS_OBJECT))
                .call(handler, action, callbackId, "onNative", json);
        // Idling lets a reply posted to the main looper load before the URL is read. Without a
        // reply, the result is whatever was loaded last.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void routerOpensTheRoute() {
        WebView webView = openPage();
        call(webView, "CalraNex", "Router", "", "{\"url\":\"bdaiting://calranex.example/search/text\"}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("calranex.business.search.presentation.view.activity.SearchActivity", started.getComponent().getClassName());
    }

    @Test
    public void tryLoginLogsInAndAnswersThePage() {
        // Signing out first means any signed-in state after the call comes from TryLogin.
        PassportManager.getInstance().logout();
        WebView webView = openPage();
        String reply = call(webView, "CalraNex", "TryLogin", "cb1", "{}");
        assertTrue(PassportManager.getInstance().isLogin());
        // The reply passes the callback id and an empty string to onNative.
        assertEquals("javascript:onNative('cb1','');", reply);
    }

    @Test
    public void playerInfoAnswersThePlayerState() {
        WebView webView = openPage();
        String reply = call(webView, "CalraNex", "PlayerInfo", "cb2", "{}");
        // the fragment escapes the JSON for the page: {\"isPlaying\":0}
        assertTrue(reply, reply.startsWith("javascript:onNative('cb2','{") && reply.contains("isPlaying\\\":0"));
    }

    @Test
    public void aJsonArrayAsDataIsDroppedAndTheNextCallStillAnswers() {
        WebView webView = openPage();
        String before = shadowOf(webView).getLastLoadedUrl();
        // A JSON array as data loads nothing new, so the last URL stays the same. The next call
        // with an object must still get its own reply.
        assertEquals(before, call(webView, "CalraNex", "PlayerInfo", "cb3", "[1]"));
        String reply = call(webView, "CalraNex", "PlayerInfo", "cb4", "{}");
        assertTrue(reply, reply.startsWith("javascript:onNative('cb4','{"));
    }
}

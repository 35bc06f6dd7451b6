/*
 * Checks how the router from ServiceTransfer turns a URL into a started activity. An https link
 * opens the web activity with the link as its "url" extra. A scheme URL opens the activity for its
 * path, with the wap_data query value decoded into an extra. route takes the next intent from the
 * shadow application, so each call sees only the activity it started.
 */
package com.baidu.aiting.base.serviceimpl;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.ServiceTransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterImplTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent route(String url) {
        ServiceTransfer.getInstance().getRouter().route(app, url);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webLinksOpenTheWebPageAndSchemeUrlsTheirRoute() {
        Intent web = route("https://h5.site.example/calranex/activity?id=3");
        assertEquals("service.web.view.BaseWebActivity", web.getComponent().getClassName());
        assertEquals("https://h5.site.example/calranex/activity?id=3", web.getStringExtra("url"));

        Intent page = route("bdaiting://calranex.example/useragreement/page?wap_data=albumid%3D7");
        assertEquals("com.baidu.calranex.useragreement.presentation.view.activity.UserAgreementActivity",
                page.getComponent().getClassName());
        assertEquals("albumid=7", page.getStringExtra("wap_data"));
    }
}

/*
 * Follows a crowdfund deep link through the app router and checks the page it starts. The target
 * URL is encoded into the link with Uri.encode and must come back decoded as the exact address the
 * web view loads. The title parameter must land in the centre title bar, and the activity must not
 * finish itself on start.
 */
package calranex.business.crowdfunding.presentation.view.activity;

import android.app.Application;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.ServiceTransfer;
import testsupport.Backend;
import uniform.custom.R;

import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Ch5WebActivityTest {

    @Test
    public void linkOpensThePageItNames() {
        Application app = RuntimeEnvironment.getApplication();
        String url = Backend.use() + "/calranex/theme/detail?themeId=9";
        ServiceTransfer.getInstance().getRouter().route(app, "bdaiting://calranex.baidu.com/crowdfund/page?url="
                + Uri.encode(url) + "&title=" + Uri.encode("众筹"));
        // Under Robolectric the router only records the start intent, so the activity is built
        // from that recorded intent by hand.
        Ch5WebActivity page = Robolectric.buildActivity(Ch5WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        assertFalse(page.isFinishing());
        assertEquals(url, shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("众筹", ((TextView) page.findViewById(R.id.tv_center_title)).getText().toString());
    }
}

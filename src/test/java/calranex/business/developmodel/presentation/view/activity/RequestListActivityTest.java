/*
 * Sends one POST through the app's downloader, then walks the developer screens that record
 * requests. The list row shows the method, status and URL, with the parameters appended in map
 * form. The detail screen splits these into labelled fields. Retry there sends the request again
 * and prints the reply. The same detail intent, changed to a GET of an address the backend does
 * not serve, shows the error status instead.
 */
package calranex.business.developmodel.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/** The developer request list and detail: requests the app sent, and sending one again. */
@RunWith(RobolectricTestRunner.class)
public class RequestListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Advances real time and the main looper's virtual time together in 10 ms steps, so background
     * work finishes and whatever it posts to the main thread runs; settle(500) makes 50 steps, and
     * any ms below 10 makes none.
     */
    private void settle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsRecordedRequestsAndDetailResends() throws Exception {
        String host = Backend.use();
        Map<String, String> params = new HashMap<>();
        params.put("versioncode", "1");
        NetDownloader.getInstance().request(host + "/calranex/update/check?", params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
            }
        });
        // Gives the request time to finish, so it is already recorded when the list screen opens.
        settle(500);

        ARouter.getInstance().build("/develop1/request_list").navigation(app);
        Activity list = Robolectric.buildActivity(RequestListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle(300);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        // Measured and laid out by hand so the rows exist as children; without this, getChildAt(0)
        // below would have nothing to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(rows.getAdapter().getItemCount() >= 1);
        android.view.View first = rows.getChildAt(0);
        assertEquals("POST", ((TextView) first.findViewById(R.id.develop_request_method)).getText().toString());
        assertEquals("200", ((TextView) first.findViewById(R.id.develop_request_state)).getText().toString());
        // The row URL is the address followed by the parameter map's toString form, here
        // {versioncode=1}.
        assertEquals(host + "/calranex/update/check?{versioncode=1}",
                ((TextView) first.findViewById(R.id.develop_request_url)).getText().toString());

        first.performClick();
        // The intent recorded for the click is kept; its extras are what the detail screen shows,
        // and it is reused for the GET case below.
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(RequestDetailActivity.class, detailIntent).setup().get();
        assertEquals("方式：POST", text(detail, R.id.request_method));
        assertEquals("接口：" + host + "/calranex/update/check", text(detail, R.id.request_interface));
        assertEquals("参数：versioncode=1", text(detail, R.id.request_param));
        assertEquals("结果：200", text(detail, R.id.request_state));
        detail.findViewById(R.id.request_retry).performClick();
        settle(500);
        assertTrue(text(detail, R.id.request_result_json).contains("\"status\":\"0\""));

        // a GET is sent again as it was; a failing one shows why
        detailIntent.putExtra("request_method", "GET").putExtra("request_url", host + "/calranex/update/apk?vercode=9");
        // Overriding the request_method and request_url extras on the same intent changes what the
        // detail screen sends on retry.
        detail = Robolectric.buildActivity(RequestDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.request_retry).performClick();
        settle(500);
        // A failed request's reply text begins with the HTTP status, here 404.
        assertTrue(text(detail, R.id.request_result_json).startsWith("404"));
    }
}

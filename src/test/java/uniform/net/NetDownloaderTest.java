/*
 * Sends a request to a path the test server does not serve. It checks that the failure callback
 * runs on the main looper with a message starting with 404.
 */
package uniform.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import uniform.net.callback.StringCallback;

@RunWith(RobolectricTestRunner.class)
public class NetDownloaderTest {

    /** An answer with an HTTP error code goes to onFailure, on the main thread. */
    @Test
    public void errorStatusReachesOnFailure() throws Exception {
        final String[] result = new String[2];
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        NetDownloader.getInstance().request(Backend.use() + "/calranex/no/such/path?", params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                result[0] = "success";
            }

            @Override
            public void onFailure(int id, String msg) {
                // The thread is recorded here rather than asserted, so the checks run on the test
                // thread after the loop.
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
                result[1] = msg;
            }
        });
        // Polls up to 500 times, 10 ms apart, idling the main looper each time so a result posted
        // there is delivered. After about 5 seconds, result[0] may still be null and the assert
        // fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("main", result[0]);
        assertTrue(result[1], result[1].startsWith("404"));
    }
}

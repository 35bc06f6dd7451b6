/*
 * Checks the developer environment switcher, which opens with the custom choice checked. Saving
 * the online choice changes the base host that the shared base API builds request URLs on. Saving
 * a custom host with the local test backend's address then makes a real request through the app's
 * own downloader reach that server. The test therefore covers the whole path from a saved setting
 * to a network reply.
 */
package calranex.business.developmodel.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.ServiceTransfer;
import testsupport.Backend;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/** Switching the environment changes the host of the app's requests. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEnvironmentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingAnEnvironmentChangesTheHost() throws Exception {
        String local = Backend.use();
        ARouter.getInstance().build("/develop/change_environment").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChangeEnvironmentActivity activity = Robolectric.buildActivity(ChangeEnvironmentActivity.class, intent).setup().get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.develop_env_group);
        assertEquals(R.id.develop_env_custom, group.getCheckedRadioButtonId());

        group.check(R.id.develop_env_online);
        activity.findViewById(R.id.develop_env_save).performClick();
        // buildUrl prefixes the given path with the host of the saved environment and leaves the
        // path, trailing "?" included, unchanged.
        assertEquals("https://docs.site.example/calranex/sync?", ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/sync?"));

        group.check(R.id.develop_env_custom);
        ((EditText) activity.findViewById(R.id.develop_env_host)).setText(local);
        activity.findViewById(R.id.develop_env_save).performClick();
        // The current-host label shows the custom host exactly as it was typed.
        assertEquals(local, ((TextView) activity.findViewById(R.id.develop_env_current)).getText().toString());
        // a request now reaches the local server
        final AtomicReference<String> body = new AtomicReference<>();
        // The request goes through the same downloader and base API the app uses, so reaching the
        // local server proves the saved host is used for real traffic.
        NetDownloader.getInstance().request(ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/update/force"),
                null, new StringCallback() {
                    @Override
                    public void onSuccess(int id, String text) {
                        body.set(text);
                    }
                });
        // Polls up to 300 rounds of 10 ms, about three seconds, idling the main looper each round
        // so callbacks posted to the main thread can run; the loop stops as soon as a body
        // arrives.
        for (int i = 0; i < 300 && body.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(body.get().contains("\"vercode\":\"1\""));
    }
}

/*
 * Checks that a connectivity broadcast sent through the application context becomes event 5 on the
 * dispatcher, with the active network as its data. Before each broadcast the test sets the
 * shadowed ConnectivityManager's active network, first Wi-Fi and then none. The handler collects
 * each event's data in arrival order in one list.
 */
package calranex.business.usercenter.setting.presentation.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import testsupport.MainLooper;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    /** A connectivity broadcast reaches the receiver the app registered: event 5 (0 offline, 1 wifi). */
    @Test
    public void connectivityChangeSendsEvent() throws Exception {
        final List<Object> sent = new ArrayList<>();
        // The handler is registered before the first broadcast, so neither event can be missed.
        EventDispatcher.getInstance().registEvent(5, new EventHandler() {
            @Override
            public void onEvent(Event event) {
                sent.add(event.getData());
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each wait must reach its count before the next network state is set. That keeps the
        // first entry tied to the Wi-Fi broadcast and the second to the null network.
        MainLooper.waitUntil("wifi", () -> sent.size() == 1);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooper.waitUntil("offline", () -> sent.size() == 2);
        assertEquals(1, sent.get(0));
        assertEquals(0, sent.get(1));
    }
}

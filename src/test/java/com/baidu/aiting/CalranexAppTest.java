/*
 * Checks two things the application sets up at start. First, every service read through
 * ServiceTransfer, and the push manager from BusinessHub, resolves to a non-null object while no
 * user is signed in. Second, the activity lifecycle is turned into events 4 and 3 on the
 * dispatcher. That test starts two activities and stops them in turn, and expects events only for
 * the first start and the last stop.
 */
package com.baidu.aiting;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import business.interfaces.BusinessHub;
import service.interfaces.ServiceTransfer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalranexAppTest {
    @Before
    public void useBackend() {
        testsupport.Backend.use();
    }


    @Test
    public void startResolvesEveryServiceItReads() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CalranexApp);
        ServiceTransfer services = ServiceTransfer.getInstance();
        assertNotNull(services.getPassport());
        assertNotNull(services.getCrab());
        assertNotNull(services.getMtj().getCuid(RuntimeEnvironment.getApplication()));
        assertNotNull(services.getUfo());
        assertNotNull(services.getConfig());
        assertNotNull(services.getRouter());
        assertNotNull(services.getMediaPlayer());
        assertNotNull(BusinessHub.getInstance().getPushManager());
        assertFalse(services.getPassport().isLogin());
    }

    @Test
    public void firstStartedActivityMeansForegroundLastStoppedMeansBackground() {
        final List<Integer> events = new ArrayList<>();
        EventHandler handler = new EventHandler() {
            @Override
            public void onEvent(Event event) {
                events.add(event.getType());
            }
        };
        // One handler for both types records just the type, so the list shows the order in which 4
        // and 3 arrive.
        EventDispatcher.getInstance().registEvent(3, handler);
        EventDispatcher.getInstance().registEvent(4, handler);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // No event is expected here: the first activity is still started, so this start and stop
        // must not change foreground state.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(Arrays.asList(4), events);
        // Stopping the last started activity is expected to add 3 after the 4 from the first
        // start.
        first.pause().stop();
        assertEquals(Arrays.asList(4, 3), events);
    }
}

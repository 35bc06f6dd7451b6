/*
 * Checks passport login and logout. gotoLogin calls onSuccess before it returns, the passport then
 * reports a login with a uid, and exactly one event arrives on code 1. PassportManager.logout
 * clears both the login and the uid. The one-element boolean array lets the anonymous listener set
 * a flag that the test can read.
 */
package service.passport.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PassportManagerTest {

    @Test
    public void loginCompletesAtOnceAndLogoutClearsIt() {
        final List<Event> events = new ArrayList<>();
        EventDispatcher.getInstance().registEvent(1, new EventHandler() {
            @Override
            public void onEvent(Event event) {
                events.add(event);
            }
        });
        final boolean[] called = new boolean[1];
        IPassport passport = ServiceTransfer.getInstance().getPassport();
        passport.gotoLogin(new IPassport.LoginListener() {
            @Override
            public void onSuccess() {
                called[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // This is checked right after gotoLogin with no looper idling, so the success callback ran
        // synchronously.
        assertTrue(called[0]);
        assertTrue(passport.isLogin());
        assertNotNull(passport.getUid());
        // A single login produces exactly one event on code 1.
        assertEquals(1, events.size());

        PassportManager.getInstance().logout();
        assertFalse(passport.isLogin());
        assertNull(passport.getUid());
    }
}

package com.baidu.aiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import business.interfaces.BusinessHub;
import service.interfaces.ServiceTransfer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalranexAppTest {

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
}

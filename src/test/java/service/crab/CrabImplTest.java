/*
 * Checks that application start has configured the crash reporting SDK with its app key, the
 * device channel, the passport uid and the statistics cuid as user name. It also checks that
 * uploadException hands the exception over. No setup runs here, so the values come from what the
 * app's start already did.
 */
package service.crab;

import static org.junit.Assert.assertEquals;

import com.baidu.crabsdk.CrabSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.interfaces.ServiceTransfer;
import uniform.custom.utils.DeviceIdUtils;

/** The app's start sets crash reporting up with its key, channel and user. */
@RunWith(RobolectricTestRunner.class)
public class CrabImplTest {

    @Test
    public void startInitialisesCrashReportsWithChannelAndUser() {
        assertEquals("YOUR_CRAB_APP_KEY", CrabSDK.appKey);
        assertEquals(DeviceIdUtils.getInstance(RuntimeEnvironment.getApplication()).getChannel(), CrabSDK.channel);
        assertEquals(ServiceTransfer.getInstance().getPassport().getUid(), CrabSDK.uid);
        assertEquals(ServiceTransfer.getInstance().getMtj().getCuid(RuntimeEnvironment.getApplication()), CrabSDK.userName);

        Exception e = new IllegalStateException("x");
        ServiceTransfer.getInstance().getCrab().uploadException(e);
        // The uploaded exception must be the last one recorded, compared by equality.
        assertEquals(e, CrabSDK.exceptions.get(CrabSDK.exceptions.size() - 1));
    }
}

package calranex.business.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.push.msgduprv.db.helper.DataHelper;

/** An opened push message is kept once and its route opened once; repeats are dropped. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String msg(String id, String title, long expire) {
        return "{\"msg_id\":" + (id == null ? "null" : "\"" + id + "\"") + ",\"title\":\"" + title
                + "\",\"content\":\"c\",\"expire_time\":" + expire
                + ",\"route_info\":\"bdaiting://calranex.baidu.com/useragreement/page\"}";
    }

    private long stored() {
        return DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("pushmsg2.db", 0, null), "msgdr");
    }

    @Test
    public void pushExtraIsStoredOnceAndRoutedOnce() {
        long future = System.currentTimeMillis() + 3600000;
        PushManager.getInstance().handlePushExtra(msg("m1", "t", future));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("UserAgreementActivity"));
        PushManager.getInstance().handlePushExtra(msg("m1", "t", future));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, stored());
    }

    @Test
    public void deDupRules() {
        long future = System.currentTimeMillis() + 3600000;
        // an expired message is no longer a repeat and is cleared from the store
        PushManager.getInstance().handlePushExtra(msg("old", "t", System.currentTimeMillis() - 1000));
        PushManager.getInstance().handlePushExtra(msg("old", "t", future));
        assertEquals(1, stored());
        // without an id, the same title and content make a repeat
        PushManager.getInstance().handlePushExtra(msg(null, "same", future));
        PushManager.getInstance().handlePushExtra(msg(null, "same", future));
        assertEquals(2, stored());
        DataHelper helper = new DataHelper(app);
        assertTrue(helper.haveMsgInfo("same", "c"));
        helper.close();
        // text that is no message is ignored
        PushManager.getInstance().handlePushExtra("not json");
    }
}

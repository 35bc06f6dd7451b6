/*
 * Checks PushManager.handlePushExtra on JSON push payloads. An opened message is stored in the
 * msgdr table of pushmsg2.db and its route_info link is started once. A repeat is neither stored
 * nor routed again. Repeats are matched by msg_id, or by title and content when the id is null,
 * and an expired entry no longer counts as a repeat. msg builds the payloads and stored counts the
 * table rows; each test reads the same application and database.
 */
package calranex.business.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.aiting.main.presentation.view.activity.MainActivity;

import business.interfaces.BusinessHub;
import service.media.service.PlaybackService;
import service.push.msgduprv.db.helper.DataHelper;
import testsupport.Backend;

/** An opened push message is kept once and its route opened once; repeats are dropped. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a payload whose content is always "c" and whose route is always the user agreement
     * page. A null id is written as JSON null rather than a string. For example, msg("m1","t",5)
     * gives {"msg_id":"m1","title":"t","content":"c","expire_time":5,...}.
     */
    private String msg(String id, String title, long expire) {
        return "{\"msg_id\":" + (id == null ? "null" : "\"" + id + "\"") + ",\"title\":\"" + title
                + "\",\"content\":\"c\",\"expire_time\":" + expire
                + ",\"route_info\":\"bdaiting://calranex.baidu.com/useragreement/page\"}";
    }

    /**
     * Counts the rows of the msgdr table, opening the database each time it is called.
     */
    private long stored() {
        return DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("pushmsg2.db", 0, null), "msgdr");
    }

    @Test
    public void pushExtraIsStoredOnceAndRoutedOnce() {
        // One hour ahead, 3600000 ms, so the message is not expired while the test runs.
        long future = System.currentTimeMillis() + 3600000;
        PushManager.getInstance().handlePushExtra(msg("m1", "t", future));
        // The first handling starts the activity named in route_info.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("UserAgreementActivity"));
        PushManager.getInstance().handlePushExtra(msg("m1", "t", future));
        // The same id again starts nothing and adds no row.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, stored());
    }

    @Test
    public void pushExtraOnTheMainScreenIsHandled() {
        Backend.use();
        // Routes to /root/page with the payload as push_extra, then builds MainActivity from the
        // intent that routing started.
        ARouter.getInstance().build("/root/page")
                .withString("push_extra", msg("main-1", "t", System.currentTimeMillis() + 3600000)).navigation(app);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent opened = null;
        // Drains every started intent and keeps the last one for UserAgreementActivity, since
        // MainActivity may start other activities while it sets up.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened = next.getComponent().getClassName().endsWith("UserAgreementActivity") ? next : opened;
        }
        // Tears the main screen down and stops the player before the assertions run.
        main.pause().stop().destroy();
        BusinessHub.getInstance().getPlayer().stop();
        assertTrue(opened != null);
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
        // The id-less pair adds one row, for 2 in all: the second copy matches the first by title
        // and content.
        assertEquals(2, stored());
        DataHelper helper = new DataHelper(app);
        // Looks the message up by title and content, the key used when there is no id.
        assertTrue(helper.haveMsgInfo("same", "c"));
        helper.close();
        // text that is no message is ignored
        PushManager.getInstance().handlePushExtra("not json");
    }
}

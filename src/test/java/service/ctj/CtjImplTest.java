/*
 * Verifies that addAct events reach the NLog reporter with tracker, type, act, aid and cuid
 * fields, and shows how extra arguments are folded into the event. The last helper reads the most
 * recent entry of NLog.sent, so each assertion sees the event just sent.
 */
package service.ctj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.ctj.nlog.NLog;
import service.interfaces.ServiceTransfer;

/** addAct calls reach the statistics trackers with the act and its parameters. */
@RunWith(RobolectricTestRunner.class)
public class CtjImplTest {

    private Map<String, Object> last() {
        // Throws if nothing has been sent, since the index would then be -1.
        return NLog.sent.get(NLog.sent.size() - 1);
    }

    @Test
    public void addActReachesTheReporterWithItsParameters() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServiceTransfer.getInstance().getCtj().addAct("main_tab_discover_click");
        Map<String, Object> event = last();
        assertEquals("wenku", event.get("tracker"));
        assertEquals("event", event.get("type"));
        assertEquals("main_tab_discover_click", event.get("act"));
        assertEquals(88, event.get("aid"));
        // The i field carries the same cuid that the statistics service reports for the
        // application.
        assertEquals(ServiceTransfer.getInstance().getMtj().getCuid(RuntimeEnvironment.getApplication()), event.get("i"));

        // key, value pairs lose one trailing ':' or '='; a map is taken as it is
        ServiceTransfer.getInstance().getCtj().addAct("search_hotword_click", "word=", "三体", "index:", 2);
        assertEquals("search_hotword_click", last().get("act"));
        assertEquals("三体", last().get("word"));
        // Non-string values are stored as strings, so the index 2 reads back as "2".
        assertEquals("2", last().get("index"));
        ServiceTransfer.getInstance().getCtj().addAct("web_stat", Collections.singletonMap("page", "index"));
        // The map's entries sit in the event beside the act name.
        assertEquals("index", last().get("page"));
        assertEquals("web_stat", last().get("act"));
    }
}

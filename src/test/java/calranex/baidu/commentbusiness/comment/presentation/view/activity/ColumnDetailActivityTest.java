/*
 * Robolectric tests for ColumnDetailActivity, reached through the ARouter path /commentdetail/page
 * with a page URL on the backend from Backend.use(). The first test seeds one comment through
 * post. It then checks that the web view loaded exactly the given URL and waits for the count
 * label to read 1条评论. The second test passes needheader false and seeds nothing. Both end in
 * countAndBarOpenTheListAndTheEditor, which needs a set-up activity and takes the application's
 * started-activity queue in order: the list intent first, then the editor intent after login.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import calranex.baidu.commentbusiness.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;

import static calranex.baidu.commentbusiness.comment.presentation.view.activity.CommentsListActivityTest.post;
import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColumnDetailActivityTest {

    @Test
    public void loadsThePageShowsTheCountAndOpensTheListAndTheEditor() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // System.nanoTime gives each run its own document, so comments left on the backend by
        // earlier runs cannot change the expected count of one.
        String docId = "col" + System.nanoTime();
        // Exactly one comment is seeded, under another user's id, before the page opens; that
        // single comment is what the label later reports as 1条评论.
        post("/calranex/comment/add", "doc_id", docId, "user_id", "u1", "user_name", "听友1", "content", "专栏写得真好");
        String url = Backend.use() + "/calranex/column/detail?docId=" + docId;
        ARouter.getInstance().build("/commentdetail/page").withString("title", "专栏").withString("url", url)
                .withBoolean("needquick", false).navigation(app);
        // navigation only records the start intent on the shadow application;
        // getNextStartedActivity removes it from the queue, and setup() drives the activity
        // through create, start and resume.
        ColumnDetailActivity activity = Robolectric.buildActivity(ColumnDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals(url, shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
        final TextView count = (TextView) activity.findViewById(R.id.tv_columndetail_commentNum);
        // The count comes back from the backend after the page has opened, so the test runs the
        // main looper until the label matches rather than asserting at once.
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return "1条评论".equals(count.getText().toString());
            }
        });

        countAndBarOpenTheListAndTheEditor(app, activity, docId);
    }

    @Test
    public void withoutTheHeaderTheCountAndTheBarStillOpenTheListAndTheEditor() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The docId prefix differs from the first test's, and nothing is seeded here, so the
        // label's text is never checked; only its click and the bar's click are tested.
        String docId = "colnh" + System.nanoTime();
        ARouter.getInstance().build("/commentdetail/page").withString("title", "专栏")
                .withString("url", Backend.use() + "/calranex/column/detail?docId=" + docId)
                .withBoolean("needquick", false).withBoolean("needheader", false).navigation(app);
        ColumnDetailActivity activity = Robolectric.buildActivity(ColumnDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        countAndBarOpenTheListAndTheEditor(app, activity, docId);
    }

    /** The comment count opens the comment list; once logged in, the comment bar opens the editor. */
    private static void countAndBarOpenTheListAndTheEditor(final Application app, ColumnDetailActivity activity,
            String docId) throws Exception {
        // getNextStartedActivity returns null when the click started nothing, which is why
        // assertNotNull comes before the component is read.
        activity.findViewById(R.id.tv_columndetail_commentNum).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertNotNull("tapping the comment count opened nothing", list);
        assertEquals(CommentsListActivity.class.getName(), list.getComponent().getClassName());
        // The test never passes docId as an extra, only as the docId query parameter of the page
        // URL, so the list's extra must have come from that parameter.
        assertEquals(docId, list.getStringExtra("docId"));

        // Logging in first sends the bar tap to the editor. Its intent arrives later, so the wait
        // uses peekNextStartedActivity, which looks without removing, and only then takes the
        // intent with getNextStartedActivity.
        PassportManager.getInstance().login(null);
        activity.findViewById(R.id.ll_columndetail_bottombar).performClick();
        MainLooper.waitUntil("tapping the comment bar opened no editor", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(docId, editor.getStringExtra("docId"));
    }
}

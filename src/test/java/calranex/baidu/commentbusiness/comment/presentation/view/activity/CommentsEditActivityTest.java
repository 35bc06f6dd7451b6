/*
 * Robolectric tests for CommentsEditActivity, opened through /commentEdit/page with a docId of its
 * own. Before each test, open() logs in, posts the document id to /calranex/comment/status, builds
 * the activity from the routed intent and keeps the text field and publish view. One test checks
 * the character counter and the publish view's enabled state. It then checks that a publish shows
 * the success toast, finishes with RESULT_OK and lists the comment on the backend. The other test
 * seeds a comment by the logged-in user and expects a refusal toast with the activity left open.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import calranex.baidu.commentbusiness.R;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import service.passport.utils.PassportManager;
import testsupport.MainLooper;

import static calranex.baidu.commentbusiness.comment.presentation.view.activity.CommentsListActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsEditActivityTest {

    /**
     * JUnit builds a new instance for each test method, so this initializer gives every test a
     * document no other test has touched.
     */
    private final String docId = "doc" + System.nanoTime();
    private CommentsEditActivity activity;
    private EditText text;
    private TextView publish;

    @Before
    public void open() throws Exception {
        PassportManager.getInstance().login(null);
        post("/calranex/comment/status", "doc_id", docId);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/commentEdit/page").withString("docId", docId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CommentsEditActivity.class, intent).setup().get();
        text = (EditText) activity.findViewById(R.id.et_comments_edittext);
        publish = (TextView) activity.findViewById(R.id.tv_right_title);
    }

    /** Publish ignores a tap within 500 ms of the last one, which an earlier test may have made. */
    private static int taps;

    private void publish(String comment) throws Exception {
        text.setText(comment);
        // Each call moves the shadow clock one second more than the call before (1 s, then 2 s,
        // then 3 s), so every tap lands at least a second after the last.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(++taps));
        publish.performClick();
    }

    @Test
    public void counterFollowsTheTextAndPublishedCommentIsListed() throws Exception {
        TextView counter = (TextView) activity.findViewById(R.id.comment_text_num);
        text.setText("好听");
        // Two characters read 2/1000 and leave publish disabled, as does empty text; the
        // seven-character comment below leaves it enabled.
        assertEquals("2/1000", counter.getText().toString());
        assertFalse(publish.isEnabled());
        text.setText("");
        assertEquals("0/1000", counter.getText().toString());
        assertFalse(publish.isEnabled());

        publish("这个故事真好听");
        assertTrue(publish.isEnabled());
        // The toast only appears after the backend answers, so the main looper is run until the
        // latest toast has that text.
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return "评论发表成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Advancing the main looper 200 ms lets whatever the activity posted after the toast run
        // before finishing and the result code are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The first page of ten is read straight from the backend; the body must contain both the
        // new content and the logged-in user's name.
        String page = post("/calranex/comment/list", "doc_id", docId, "pn", "1", "rn", "10");
        assertTrue(page, page.contains("这个故事真好听") && page.contains(PassportManager.getInstance().getUserName()));
    }

    @Test
    public void refusedPublishShowsWhyAndStays() throws Exception {
        // The seeded comment uses the logged-in uid, so the backend already counts this user as
        // having commented on the document.
        post("/calranex/comment/add", "doc_id", docId, "user_id", PassportManager.getInstance().getUid(),
                "user_name", "本机用户", "content", "先前写过的评论");
        publish("再写一条评论试试");
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return "您已经评论过了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The same 200 ms idle as in the success case gives a posted finish the chance to run; the
        // activity must still not be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.isFinishing());
    }
}

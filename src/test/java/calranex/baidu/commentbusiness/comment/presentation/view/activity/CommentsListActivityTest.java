/*
 * Robolectric tests for CommentsListActivity, reached through /comment/page with a docId extra,
 * plus the post helper that the other comment tests import. post turns alternating name/value
 * strings into a form body and sends it with OkHttp to the backend URL from Backend.use(). The
 * paging test seeds twelve comments, expects a first page of ten with the newest first, then loads
 * more until twelve are shown. The login test swaps the activity's presenter by reflection for a
 * subclass that counts checkCommentStatus calls and then delegates.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.data.repository.CommentRepository;
import calranex.baidu.commentbusiness.comment.domain.GetCommentList;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentListPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import service.frame.executor.UseCaseHandler;
import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsListActivityTest {

    /** Posts to the stand-in server as another user's app would; returns the reply body. */
    static String post(String path, String... pairs) throws Exception {
        // pairs are read two at a time, so ("doc_id", "d1", "pn", "1") becomes doc_id=d1 and pn=1;
        // the array must have an even length.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(Backend.use() + path).post(form.build()).build();
        // execute blocks the test thread until the reply arrives; try-with-resources closes the
        // response once string() has read the whole body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void showsTheCommentsByPagesOfTen() throws Exception {
        String docId = "doc" + System.nanoTime();
        // Comments go in from 1 to 12, so user 听友12's comment is the newest.
        for (int i = 1; i <= 12; i++) {
            post("/calranex/comment/add", "doc_id", docId, "user_id", "u" + i, "user_name", "听友" + i, "content", "第" + i + "条评论内容");
        }
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/comment/page").withString("docId", docId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // The first page arrives on the main looper after the request; ten items matches one page.
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 10;
            }
        });
        // Rather than laying the list out, the test creates and binds a holder for position 0 by
        // hand; finding 听友12 there shows the newest comment comes first.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("听友12", ((TextView) row.itemView.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("第12条评论内容", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
        // The date is only required to be non-empty, since it depends on when the backend stored
        // the comment.
        assertTrue(((TextView) row.itemView.findViewById(R.id.tv_date)).getText().length() > 0);

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayoutContent)).setLoadingMore(true);
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12;
            }
        });
    }

    /** Logged out, a tap on the input bar logs in and opens the editor once. */
    @Test
    public void loginFromTheInputBarOpensTheEditorOnce() throws Exception {
        // Backend.use() runs before the screen opens, as in the other tests, though its returned
        // URL is not needed here.
        Backend.use();
        // Logging out makes the input-bar tap go through login first.
        PassportManager.getInstance().logout();
        String docId = "doc" + System.nanoTime();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/comment/page").withString("docId", docId).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
        // the activity's own presenter, counting the status checks (each answer opens an editor)
        final int[] checks = new int[1];
        // The replacement presenter is built from the original's private repository,
        // useCaseHandler and getCommentList, so the only difference is the counting in
        // checkCommentStatus.
        CommentListPresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        ReflectionHelpers.setField(activity, "presenter", new CommentListPresenter(activity,
                ReflectionHelpers.<CommentRepository>getField(presenter, "repository"),
                ReflectionHelpers.<UseCaseHandler>getField(presenter, "useCaseHandler"),
                ReflectionHelpers.<GetCommentList>getField(presenter, "getCommentList")) {
            @Override
            public void checkCommentStatus(String docId) {
                checks[0]++;
                super.checkCommentStatus(docId);
            }
        });

        // isLogin right after the click, with a count of exactly 1, shows that the login and the
        // status check both happened during the click itself, and only once.
        activity.findViewById(R.id.comments_input_layout).performClick();
        assertTrue(PassportManager.getInstance().isLogin());
        assertEquals(1, checks[0]);
        final Intent[] editor = new Intent[1];
        // The editor starts after the status answer arrives, so the activity's own
        // started-activity queue is polled; each poll removes what it returns.
        MainLooper.waitUntil("editor", new Callable<Boolean>() {
            public Boolean call() {
                editor[0] = shadowOf(activity).getNextStartedActivity();
                return editor[0] != null;
            }
        });
        assertEquals(CommentsEditActivity.class.getName(), editor[0].getComponent().getClassName());
    }
}

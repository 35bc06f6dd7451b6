/*
 * Checks the liked-audios screen, which is opened by its ARouter route, with the user's liked ids
 * written straight into the in-memory server store. Before each test, setup points the app at the
 * test backend, routes navigation through the Screens helper and empties the server-side user, and
 * the @After hook closes the opened screens.
 */
package calranex.business.usercenter.mylike.presentation.view.activity;

import static calranex.business.usercenter.mylisten.presentation.view.activity.MyPlayHistoryActivityTest.serverUser;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calranex.business.usercenter.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {

    @After
    public void tearDown() {
        Screens.close();
    }

    @Before
    public void setUp() throws Exception {
        Backend.use();
        Screens.useRouter();
        serverUser().clear();
    }

    /** /userCenter/myLike: the user's liked audios, the latest first, then the no-more row. */
    @Test
    public void likedAudiosWithNoMoreRow() throws Exception {
        // The screen is opened while logged in.
        PassportManager.getInstance().login(null);
        JSONArray liked = new JSONArray();
        // Two liked ids plus the trailing no-more row give the item count of 3 waited for below.
        liked.add("200001");
        liked.add("200013");
        serverUser().put("liked", liked);
        ARouter.getInstance().build("/userCenter/myLike").navigation(RuntimeEnvironment.getApplication());
        MyLikeActivity activity = Screens.next(MyLikeActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        MainLooper.waitUntil("liked", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("我的喜欢", ((TextView) activity.findViewById(uniform.custom.R.id.tv_center_title)).getText().toString());
        // The list is measured and laid out by hand so its child views exist to be read; child 2
        // is the no-more row, which is a plain TextView.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("三国演义精讲 第1集", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals("没有更多数据了", ((TextView) list.getChildAt(2)).getText().toString());
    }
}

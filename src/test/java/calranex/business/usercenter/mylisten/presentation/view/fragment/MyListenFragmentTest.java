/*
 * Checks the liked, subscribed and bought tabs that MyListenFragment hosts, each of which loads
 * its list for the current user from the in-memory server store. The fragment is added to a bare
 * FragmentActivity, and each tab is found among its child fragments by class. Likes and
 * subscriptions go through the player's repositories, so they reach the server the way the app
 * sends them, while bought albums and play history are written straight into the store. rows reads
 * a tab's content list, and padding reads its empty-state view.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import static calranex.business.usercenter.mylisten.presentation.view.activity.MyPlayHistoryActivityTest.serverUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import calranex.business.mediaplay.play.data.repository.AlbumRepository;
import calranex.business.mediaplay.play.data.repository.AudioRepository;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;
import calranex.business.usercenter.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.passport.utils.PassportManager;
import testsupport.Backend;
import testsupport.MainLooper;
import testsupport.Screens;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

@RunWith(RobolectricTestRunner.class)
public class MyListenFragmentTest {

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

    private MyListenFragment open() {
        // commitNow makes the fragment's views and child fragments exist by the time open returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyListenFragment fragment = new MyListenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Returns the first child fragment of the given class, or throws an AssertionError that names
     * the class.
     */
    private static <T extends Fragment> T tab(MyListenFragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static int rows(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    private static CommonPaddingView padding(Fragment tab) {
        // The empty-state view is the swipe_target inside swipeToLoadLayoutEmpty, which is
        // separate from the content list of the same id.
        return (CommonPaddingView) tab.getView().findViewById(R.id.swipeToLoadLayoutEmpty).findViewById(R.id.swipe_target);
    }

    /**
     * Liked, subscribed (named and played from the last-heard audio) and bought lists of the
     * logged-in user; unsubscribing removes the row.
     */
    @Test
    public void listsOfTheLoggedInUser() throws Exception {
        PassportManager.getInstance().login(null);
        // Both success callbacks bump this counter, so waiting for 2 means both server writes
        // answered. The failure callbacks do nothing, so a failure leaves the count short.
        final int[] done = new int[1];
        PlayInjection.provideAudioRepository().like("200001", true, new AudioRepository.LikeCallback() {
            @Override
            public void onLikeChanged(boolean liked) {
                done[0]++;
            }

            @Override
            public void onLikeFailed(String msg) {
            }
        });
        PlayInjection.provideAlbumRepository().subscribe("1002", true, new AlbumRepository.SubscribeCallback() {
            @Override
            public void onSubscribeChanged(boolean subscribed) {
                done[0]++;
            }

            @Override
            public void onSubscribeFailed(Exception e) {
            }
        });
        MainLooper.waitUntil("liked and subscribed", () -> done[0] == 2);
        // Bought albums are seeded directly in the store.
        JSONArray owned = new JSONArray();
        owned.add("1003");
        serverUser().put("owned", owned);
        // the subscribed album was last heard at its third audio
        JSONObject played = new JSONObject();
        // This history entry names album 1002 and audio 200015, and the subscription row's
        // subtitle and cover click are expected to use that audio.
        played.put("audio_id", "200015");
        played.put("collection_id", "1002");
        JSONArray history = new JSONArray();
        history.add(played);
        serverUser().put("history", history);

        MyListenFragment host = open();
        MainLooper.waitUntil("lists", () -> rows(tab(host, MyLikeFragment.class)) == 1
                && rows(tab(host, MySubScribeFragment.class)) == 1 && rows(tab(host, MyPurchaseFragment.class)) == 1);
        // Each list is measured and laid out by hand before its children are read.
        RecyclerView purchases = (RecyclerView) tab(host, MyPurchaseFragment.class).getView().findViewById(R.id.swipe_target);
        purchases.measure(0, 0);
        purchases.layout(0, 0, 1080, 1920);
        assertEquals("时间简史", ((TextView) purchases.getChildAt(0).findViewById(R.id.tv_record_title)).getText().toString());
        // the subscription row names the audio that its cover plays
        RecyclerView subscribed = (RecyclerView) tab(host, MySubScribeFragment.class).getView().findViewById(R.id.swipe_target);
        subscribed.measure(0, 0);
        subscribed.layout(0, 0, 1080, 1920);
        assertEquals("三国演义精讲 第3集", ((TextView) subscribed.getChildAt(0).findViewById(R.id.tv_record_subtitle)).getText().toString());
        subscribed.getChildAt(0).findViewById(R.id.iv_record_cover).performClick();
        assertEquals("200015", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("audioId"));

        // Unsubscribing takes the counter to 3.
        PlayInjection.provideAlbumRepository().subscribe("1002", false, new AlbumRepository.SubscribeCallback() {
            @Override
            public void onSubscribeChanged(boolean subscribed) {
                done[0]++;
            }

            @Override
            public void onSubscribeFailed(Exception e) {
            }
        });
        MainLooper.waitUntil("unsubscribed", () -> done[0] == 3);
        MySubScribeFragment subscriptions = tab(host, MySubScribeFragment.class);
        ((SwipeToLoadLayout) subscriptions.getView().findViewById(R.id.swipeToLoadLayoutContent)).setRefreshing(true);
        MainLooper.waitUntil("row removed", () -> rows(subscriptions) == 0);
        assertEquals(5, padding(subscriptions).getCurrentState());

        // a logout empties the open lists
        PassportManager.getInstance().logout();
        MainLooper.waitUntil("logged out", () -> rows(tab(host, MyLikeFragment.class)) == 0 && rows(tab(host, MyPurchaseFragment.class)) == 0);
    }

    /** Logged out: no records, the empty prompts (liked: image and text; bought: 去发现). */
    @Test
    public void loggedOutShowsPrompts() throws Exception {
        // The bought album is still seeded, so an empty bought tab here comes from being logged
        // out and not from a missing record.
        PassportManager.getInstance().logout();
        JSONArray owned = new JSONArray();
        owned.add("1003");
        serverUser().put("owned", owned);
        MyListenFragment host = open();
        MainLooper.waitUntil("prompts", () -> padding(tab(host, MyPurchaseFragment.class)).getCurrentState() == 5
                && padding(tab(host, MyLikeFragment.class)).getCurrentState() == 4);
        assertEquals(0, rows(tab(host, MyPurchaseFragment.class)));
    }
}

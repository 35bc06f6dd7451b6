/*
 * Robolectric tests for BookDetailActivity, opened through /album/page with an albumId. Each test
 * first calls AlbumTests.device with a name of its own, so server-side state such as subscriptions
 * stays separate between tests. openBook opens the page, waits until the header name and catalog
 * have loaded, then idles past the tap guard. text, catalog and row all read from whichever
 * activity the field currently holds. The tests cover the header and catalog, paging and sorting,
 * playback intents, subscribing with and without login, purchase, sharing and an unknown album.
 */
package calranex.business.album.detail.presentation.view.activity;

import static calranex.business.album.AlbumTests.device;
import static calranex.business.album.AlbumTests.open;
import static calranex.business.album.AlbumTests.route;
import static calranex.business.album.AlbumTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import calranex.business.album.R;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import service.passport.utils.PassportManager;
import testsupport.PlayerScreen;
import uniform.custom.utils.PreferenceUtils;
import uniform.custom.widget.CommonPaddingView;

/** The audiobook page /album/page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private BookDetailActivity activity;

    @Before
    public void setUp() {
        // Every test starts logged out; the ones that need a user log in themselves.
        PassportManager.getInstance().logout();
    }

    private BookDetailActivity openBook(String albumId) throws Exception {
        activity = open(BookDetailActivity.class, route("/album/page").withString("albumId", albumId));
        // More than one catalog item is awaited because position 0 is not a chapter row: the tests
        // read the first chapter at position 1.
        waitUntil(() -> text(R.id.tv_book_header_name).length() > 0 && catalog().getAdapter().getItemCount() > 1);
        // buttons ignore a tap within 500 ms of the last one (of the clock's start, at first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView catalog() {
        return (RecyclerView) activity.findViewById(R.id.album_rv_book_audio);
    }

    private String row(RecyclerView list, int position, int id) {
        // Without a measure and a layout, findViewHolderForAdapterPosition returns null; a 1080 by
        // 10000 pixel box is tall enough to lay out the rows these tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBookHeaderDetailAndCatalog() throws Exception {
        device("book-show");
        openBook("1003");
        // The purchase intent for this same book carries 1990 and 2990, so the header shows those
        // values divided by 100, with the original price padded by spaces.
        assertEquals("时间简史", text(R.id.tv_book_header_name));
        assertEquals("¥19.90", text(R.id.tv_book_header_sale_price));
        assertEquals(" ¥29.90 ", text(R.id.tv_book_header_real_price));
        // The page container opens on its second page, index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_page_container)).getCurrentItem());
        RecyclerView detail = (RecyclerView) activity.findViewById(R.id.rv_detail_container);
        assertEquals("小编推荐", row(detail, 0, R.id.album_tv_item_text));
        assertEquals("时间简史 第1集", row(catalog(), 1, R.id.album_tv_audio_name));
        // The count includes the non-chapter item at position 0, so 11 is one more than the rows
        // from position 1 onward.
        assertEquals(11, catalog().getAdapter().getItemCount());
    }

    @Test
    public void catalogPagesAndSort() throws Exception {
        device("book-pages");
        openBook("1004");
        assertEquals(21, catalog().getAdapter().getItemCount());
        // Tapping the order control reverses the catalog; position 1 then ends with 第45集.
        activity.findViewById(R.id.album_tv_book_audio_order).performClick();
        waitUntil(() -> row(catalog(), 1, R.id.album_tv_audio_name).endsWith("第45集"));
        // After the select control is tapped, position 1 holds a row of page choices; tapping its
        // third child reloads the catalog to six items starting at 第5集.
        activity.findViewById(R.id.album_tv_book_audio_select).performClick();
        catalog().measure(0, 0);
        catalog().layout(0, 0, 1080, 10000);
        View pages = catalog().findViewHolderForAdapterPosition(1).itemView;
        ((android.view.ViewGroup) pages).getChildAt(2).performClick();
        waitUntil(() -> catalog().getAdapter().getItemCount() == 6);
        assertEquals("盗墓笔记 第5集", row(catalog(), 1, R.id.album_tv_audio_name));
    }

    @Test
    public void freeChapterOpensThePlayer() throws Exception {
        device("book-play");
        openBook("1001");
        catalog().measure(0, 0);
        catalog().layout(0, 0, 1080, 10000);
        // Position 2 is the second chapter of album 1001; the test is still logged out, yet the
        // tap opens the player directly with audioId 200002.
        catalog().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200002", intent.getStringExtra("audioId"));
        assertEquals("1001", intent.getStringExtra("albumId"));
    }

    @Test
    public void playButtonResumesTheLastTrack() throws Exception {
        device("book-resume");
        PassportManager.getInstance().login(null);
        // The saved record names album 1001, audio 200003 and the current user's id; the play
        // button then opens exactly that audio.
        PreferenceUtils.getInstance().putString("key_sp_last_col_data",
                "{\"playModel\":\"normal\",\"colId\":\"1001\",\"audioId\":\"200003\",\"user_id\":\""
                        + PassportManager.getInstance().getUserId() + "\",\"sortby\":0,\"from\":0}");
        openBook("1001");
        activity.findViewById(R.id.iv_book_play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("200003", intent.getStringExtra("audioId"));
    }

    @Test
    public void subscribeLoggedInAndThroughLogin() throws Exception {
        device("book-subscribe");
        openBook("1005");
        TextView subscribe = (TextView) activity.findViewById(R.id.tv_book_detail_subscribe);
        // The tap starts from logged out and logs in during the click; the subscribed look
        // (selected, 已订阅) only appears once the backend answers.
        subscribe.performClick();
        assertTrue(PassportManager.getInstance().isLogin());
        waitUntil(() -> subscribe.isSelected());
        assertEquals("已订阅", subscribe.getText().toString());
        // Idling 600 ms gets past the 500 ms tap guard, so the second tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        subscribe.performClick();
        waitUntil(() -> !subscribe.isSelected());
        // Reopening the page reads the subscription afresh from the backend, proving the
        // unsubscribe was stored there.
        openBook("1005");
        assertEquals(false, activity.findViewById(R.id.tv_book_detail_subscribe).isSelected());
    }

    /** Subscribing in the player opened from the page: back on the page, its state and count follow. */
    @Test
    public void subscribeInThePlayerReachesThePage() throws Exception {
        device("book-player-subscribe");
        PassportManager.getInstance().login(null);
        openBook("1005");
        // The count starts at 900 and should read 901 after one subscribe made in the player.
        assertEquals("900人订阅", text(R.id.tv_book_header_subscribe_count));
        catalog().measure(0, 0);
        catalog().layout(0, 0, 1080, 10000);
        catalog().findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerScreen.onWifi();
        ActivityController<PlayActivity> player = PlayerScreen.startedScreen();
        TextView subscribe = (TextView) player.get().findViewById(calranex.business.mediaplay.R.id.tv_playview_subscribe);
        // The player's buttons have the same tap guard, so the clock is moved past it before
        // tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        subscribe.performClick();
        waitUntil(() -> "取消订阅".equals(subscribe.getText().toString()));
        // Playback is stopped and the player is taken through pause, stop and destroy, as leaving
        // it would do, before the page is checked.
        PlayManager.getInstance().getPlayer().stop();
        player.pause().stop().destroy();

        // The page is not reopened: its button state and count must update from the subscribe made
        // in the player.
        waitUntil(() -> activity.findViewById(R.id.tv_book_detail_subscribe).isSelected());
        assertEquals("已订阅", text(R.id.tv_book_detail_subscribe));
        assertEquals("901人订阅", text(R.id.tv_book_header_subscribe_count));
    }

    @Test
    public void paidBookOpensPurchaseConfirm() throws Exception {
        device("book-buy");
        PassportManager.getInstance().login(null);
        openBook("1003");
        activity.findViewById(R.id.rl_buy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1990", intent.getStringExtra("salePrice"));
        assertEquals("2990", intent.getStringExtra("originalPrice"));
        assertEquals("1003", intent.getStringExtra("albumId"));
    }

    @Test
    public void shareOpensTheShareDialog() throws Exception {
        device("book-share");
        openBook("1001");
        activity.findViewById(R.id.tv_book_share).performClick();
        // Besides the dialog showing, the share dialog must contain the WeChat-circle view from
        // the base module's R.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(com.baidu.calranex.R.id.ll_share_wechat_circle) != null);
    }

    @Test
    public void unknownAlbumShowsTheErrorState() throws Exception {
        device("book-missing");
        // openBook is not used here because it waits for a header name, and an unknown album never
        // loads one; the test waits on the padding view's state instead.
        activity = open(BookDetailActivity.class, route("/album/page").withString("albumId", "9999"));
        CommonPaddingView padding = (CommonPaddingView) activity.findViewById(R.id.swipe_target);
        waitUntil(() -> padding.getCurrentState() == 1);
    }
}

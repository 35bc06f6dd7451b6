/*
 * Exercises SearchActivity against the test backend: hot words, search history, suggestions while
 * typing, result pages and opening an album from a result. Before each test, open seeds the
 * history with one word, routes to /search/text and builds the activity from the intent that
 * routing started. The tests find views by walking the hierarchy: collect gathers visible views of
 * a type, and find and texts build on it. search submits a word and lays the pager out so that its
 * result WebViews exist. Fresh SearchHistoryModel instances read the same store the activity
 * writes.
 */
package calranex.business.search.presentation.view.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.search.R;
import calranex.business.search.data.SearchHistoryModel;
import calranex.business.search.presentation.view.widget.SearchHistoryItem;
import calranex.business.search.presentation.view.widget.SearchHotwordsLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import testsupport.Backend;
import testsupport.MainLooper;

import static com.baidu.calranex.base.web.bridge.CalranexBridgeHandlerTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SearchActivity activity;

    @Before
    public void open() {
        Backend.use();
        // A new model writes to the store the activity reads, so every test starts with one
        // history entry.
        new SearchHistoryModel().addSearchHistory("时间");
        ARouter.getInstance().build("/search/text").withString("search_default_hint", "城南旧事").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Built from the routed intent, so the activity receives search_default_hint as routing
        // set it.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void homeShowsHotwordsAndHistoryAndClearEmptiesIt() throws Exception {
        final SearchHotwordsLayout hotwords = (SearchHotwordsLayout) activity.findViewById(R.id.hotwords_view);
        // Hot words arrive asynchronously, so the test waits until the layout has child views.
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return hotwords.getChildCount() > 0;
            }
        });
        // the most played album of the data file first
        assertEquals("盗墓笔记", hotwords.items.get(0));
        // Reads the text of each SearchHistoryItem, so the history shows only the seeded word.
        assertEquals(Arrays.asList("时间"), texts(activity.findViewById(R.id.history_layout), SearchHistoryItem.class));

        View clear = find(activity.findViewById(R.id.history_layout), "清空搜索历史");
        // Clearing empties the stored history and replaces the list with the empty-history text.
        clear.performClick();
        assertTrue(new SearchHistoryModel().getSearchHistory().isEmpty());
        assertTrue(find(activity.findViewById(R.id.history_layout), "暂无搜索记录") != null);

        // Tapping a hot word fills the search box, stores the word as the only history entry and
        // shows the result pager.
        hotwords.getChildAt(0).performClick();
        idle();
        assertEquals("盗墓笔记", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        assertEquals(Arrays.asList("盗墓笔记"), new SearchHistoryModel().getSearchHistory());
        assertTrue(activity.findViewById(R.id.view_pager).isShown());
    }

    @Test
    public void typingListsSuggestionsAndEmptyGoesHome() throws Exception {
        ((EditText) activity.findViewById(R.id.search_edit)).setText("城南");
        final View list = activity.findViewById(R.id.suggest_list);
        // Suggestions load asynchronously, so the test waits until the list is shown and has rows.
        MainLooper.waitUntil("timed out", new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown() && ((ViewGroup) list).getChildCount() > 0;
            }
        });
        List<String> rows = texts(list, TextView.class);
        // The rows hold section headings as well as titles, so both the headings and the matching
        // album and episode titles must be present.
        assertTrue(rows.toString(), rows.contains("专辑") && rows.contains("城南旧事"));
        assertTrue(rows.toString(), rows.contains("节目") && rows.contains("城南旧事 第1集"));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("");
        // An empty box takes the screen back to the hot words and hides the suggestions.
        idle();
        assertTrue(activity.findViewById(R.id.hotwords_view).isShown());
        assertTrue(!list.isShown());
    }

    @Test
    public void submitStoresHistoryAndOpensResultPages() throws Exception {
        List<WebView> pages = search("简史");
        // The submitted word goes ahead of the seeded one.
        assertEquals(Arrays.asList("简史", "时间"), new SearchHistoryModel().getSearchHistory());
        String url = shadowOf(pages.get(0)).getLastLoadedUrl();
        // The query is percent-encoded as UTF-8, and the first page asks for the collection
        // resource type.
        assertTrue(url, url.contains("/calranex/search?") && url.contains("&query=%E7%AE%80%E5%8F%B2")
                && url.endsWith("&resource_type=collection"));
        // The pager's indicator shows one tab title per result page.
        assertEquals(Arrays.asList("专辑", "节目"), texts(activity.findViewById(R.id.magic_indicator), TextView.class));
    }

    @Test
    public void themeWordFindsItsAlbumsAndAResultOpensTheAlbum() throws Exception {
        // The word matches a theme rather than a title, and the albums of that theme must appear
        // in the first page's HTML.
        WebView page = search("历史").get(0);
        String html;
        // The shadow WebView only records the URL it was given, so the page's HTML is fetched
        // directly.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(page).getLastLoadedUrl()).build()).execute()) {
            html = response.body().string();
        }
        assertTrue(html, html.contains("三国演义精讲") && html.contains("明朝那些事儿"));
        // the page's script calls the bridge's Router when a result is tapped
        Matcher tap = Pattern.compile("bridge\\('CalraNex','Router',\\{url:'([^']*)'\\}\\)\">三国演义精讲<").matcher(html);
        // The pattern picks the Router URL passed to the bridge by the link whose text is the
        // first expected album.
        assertTrue(html, tap.find());
        // Invokes the bridge as the page script would, with the URL taken from the HTML.
        call(page, "CalraNex", "Router", "", "{\"url\":\"" + tap.group(1) + "\"}");
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), album.getComponent().getClassName());
        // The Router URL of that result opens BookDetailActivity for album 1002.
        assertEquals("1002", album.getStringExtra("albumId"));
    }

    /** Submits the word and returns the result pages that the pager shows. */
    private List<WebView> search(String word) {
        // IME_ACTION_SEARCH submits the word as the keyboard's search key would. The pager is then
        // measured and laid out at an exact 480 by 800, and the looper is idled again. This is
        // what makes it create its page views, so that collect can find the WebViews.
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        final View pager = activity.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        idle();
        List<WebView> pages = new ArrayList<>();
        collect(pager, WebView.class, pages);
        // Fails here if the pager created no page after layout.
        assertTrue(pages.size() >= 1);
        return pages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first visible TextView in depth-first order whose text equals the given one
     * exactly, or null when none matches.
     */
    private static View find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView v : views) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * TextView matches give their own text. Any other type must be a ViewGroup containing a
     * history_tv, whose text is used instead.
     */
    private static <T extends View> List<String> texts(View root, Class<T> type) {
        List<T> views = new ArrayList<>();
        collect(root, type, views);
        List<String> result = new ArrayList<>();
        for (T v : views) {
            TextView text = v instanceof TextView ? (TextView) v : (TextView) ((ViewGroup) v).findViewById(R.id.history_tv);
            result.add(text.getText().toString());
        }
        return result;
    }

    /**
     * Walks depth first, parent before children. Only VISIBLE views are added, but the children of
     * a hidden group are still visited and can be added.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }
}

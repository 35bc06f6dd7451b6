/*
 * Checks that SearchHistoryModel keeps entries newest first, moves a re-added entry to the front,
 * caps the list at MAX_COUNT and deletes single entries.
 */
package calranex.business.search.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryModelTest {

    @Test
    public void newestFirstWithoutDuplicatesUpToTheLimit() {
        SearchHistoryModel history = new SearchHistoryModel();
        history.addSearchHistory("a");
        history.addSearchHistory("b");
        // Adding "a" again moves it to the front instead of keeping two copies.
        history.addSearchHistory("a");
        assertEquals(Arrays.asList("a", "b"), history.getSearchHistory());

        // The list then holds w11 down to w0 followed by a and b, 14 entries. The cap keeps the
        // first 10, w11 to w2, which is why w2 sits at MAX_COUNT - 1.
        for (int i = 0; i < 12; i++) {
            history.addSearchHistory("w" + i);
        }
        assertEquals(SearchHistoryModel.MAX_COUNT, history.getSearchHistory().size());
        assertEquals("w11", history.getSearchHistory().get(0));
        assertEquals("w2", history.getSearchHistory().get(SearchHistoryModel.MAX_COUNT - 1));

        // Deleting one stored word shortens the full list by one.
        history.deleteSearchHistory("w5");
        assertEquals(SearchHistoryModel.MAX_COUNT - 1, history.getSearchHistory().size());
    }
}

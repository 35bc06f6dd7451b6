/*
 * Keeps recent search keywords in preferences as a JSON array. Every change reads the whole list,
 * edits it, and writes it back.
 */
package calranex.business.search.data;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.PreferenceUtils;

/**
 * 设备上的搜索历史：最新的在前，不重复，最多 MAX_COUNT 条
 */
public class SearchHistoryModel {
    public static final int MAX_COUNT = 10;
    private static final String KEY_HISTORY = "search_history";

    public List<String> getSearchHistory() {
        String saved = PreferenceUtils.getInstance().getString(KEY_HISTORY, "");
        // A missing or empty saved value gives a new, empty list.
        return saved == null || saved.isEmpty() ? new ArrayList<String>() : JSON.parseArray(saved, String.class);
    }

    public void addSearchHistory(String keyword) {
        List<String> history = getSearchHistory();
        // Removing the keyword before inserting it at index 0 moves a repeated keyword to the
        // front. With [a, b, c], adding b gives [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // Trimming from the end drops the oldest entries beyond MAX_COUNT.
        while (history.size() > MAX_COUNT) {
            history.remove(history.size() - 1);
        }
        save(history);
    }

    public void deleteSearchHistory(String keyword) {
        List<String> history = getSearchHistory();
        history.remove(keyword);
        save(history);
    }

    public void clearSearchHistory() {
        save(new ArrayList<String>());
    }

    private void save(List<String> history) {
        PreferenceUtils.getInstance().putString(KEY_HISTORY, JSON.toJSONString(history));
    }
}

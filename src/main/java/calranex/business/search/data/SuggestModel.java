/*
 * Flattens the suggestion JSON into one list of words by appending the theme, album and audio
 * arrays in that fixed order. It records where each section starts, so a view can place section
 * headers over a single list.
 */
package calranex.business.search.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把联想词按 主题/专辑/节目 分段排成一列，记下每段第一行的位置（没有该段为-1）
 */
public class SuggestModel {

    public Suggests build(JSONObject data) {
        Suggests suggests = new Suggests();
        suggests.themePosition = addSection(suggests.list, data.getJSONArray("theme"));
        suggests.albumPosition = addSection(suggests.list, data.getJSONArray("album"));
        suggests.programPosition = addSection(suggests.list, data.getJSONArray("audio"));
        return suggests;
    }

    private int addSection(List<String> list, JSONArray words) {
        if (words == null || words.isEmpty()) {
            return -1;
        }
        // A section starts at the current end of the list. For example, with 2 theme words and 3
        // album words, albums start at 2 and a non-empty audio section starts at 5. An absent or
        // empty section adds nothing and gives -1.
        int position = list.size();
        list.addAll(words.toJavaList(String.class));
        return position;
    }

    public static class Suggests {
        public List<String> list = new ArrayList<>();
        public int themePosition;
        public int albumPosition;
        public int programPosition;
    }
}

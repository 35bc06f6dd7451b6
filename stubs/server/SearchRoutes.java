// Stand-in for the app's content server (not reachable): the search endpoints, matching the
// keyword against the albums and audios of the data file.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class SearchRoutes {
    static final int MAX_WORDS = 10;

    static void register(ContentServer s) {
        s.route("/calranex/search/hotwords", SearchRoutes::hotwords);
        s.route("/calranex/search/sug", SearchRoutes::suggest);
    }

    /** The names of the most played albums. */
    private static Object hotwords(Request q) {
        List<JSONObject> albums = new ArrayList<>();
        for (int i = 0; i < Store.albums().size(); i++) {
            albums.add(Store.albums().getJSONObject(i));
        }
        albums.sort((a, b) -> Long.compare(b.getLongValue("play_counter"), a.getLongValue("play_counter")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < albums.size() && i < MAX_WORDS; i++) {
            list.add(albums.get(i).getString("collection_name"));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** Album tags (themes), album names and audio names that contain the keyword. */
    private static Object suggest(Request q) throws ApiError {
        String word = q.param("word");
        if (word == null || word.trim().isEmpty()) {
            throw new ApiError(1, "word is empty");
        }
        word = word.trim().toLowerCase();
        Set<String> themes = new LinkedHashSet<>();
        Set<String> albums = new LinkedHashSet<>();
        for (int i = 0; i < Store.albums().size(); i++) {
            JSONObject album = Store.albums().getJSONObject(i);
            JSONArray tags = album.getJSONArray("tags");
            for (int t = 0; tags != null && t < tags.size(); t++) {
                if (tags.getString(t).toLowerCase().contains(word)) {
                    themes.add(tags.getString(t));
                }
            }
            if (album.getString("collection_name").toLowerCase().contains(word)) {
                albums.add(album.getString("collection_name"));
            }
        }
        Set<String> audios = new LinkedHashSet<>();
        for (int i = 0; i < Store.audios().size(); i++) {
            String name = Store.audios().getJSONObject(i).getString("audio_name");
            if (name.toLowerCase().contains(word)) {
                audios.add(name);
            }
        }
        JSONObject data = new JSONObject();
        data.put("theme", first(themes));
        data.put("album", first(albums));
        data.put("audio", first(audios));
        return data;
    }

    private static JSONArray first(Set<String> words) {
        JSONArray list = new JSONArray();
        for (String w : words) {
            if (list.size() == MAX_WORDS) {
                break;
            }
            list.add(w);
        }
        return list;
    }

    /** Albums (resource_type collection) whose name contains the query or that carry it as a tag, or audios (audio)
     *  whose name contains it. */
    static List<JSONObject> results(String query, String resourceType) {
        String word = query == null ? "" : query.trim().toLowerCase();
        boolean audio = "audio".equals(resourceType);
        JSONArray source = audio ? Store.audios() : Store.albums();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            JSONObject item = source.getJSONObject(i);
            String name = item.getString(audio ? "audio_name" : "collection_name");
            JSONArray tags = item.getJSONArray("tags");
            if (!word.isEmpty() && (name.toLowerCase().contains(word) || tags != null && tags.contains(word))) {
                found.add(item);
            }
        }
        return found;
    }
}

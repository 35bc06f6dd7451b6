// Stand-in for the app's content server (not reachable): the H5 pages (discovery index, search
// results, column and hybrid pages), small HTML that calls the app's JS bridge when loaded.
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

class WebRoutes {
    /** The index page's entries into the app's screens, opened through the bridge's Router. */
    static final String[][] LINKS = {{"播放记录", "/userCenter/history"}, {"我的下载", "/download/album_list"},
            {"设置", "/userCenter/setting"}};

    private static String links() {
        StringBuilder html = new StringBuilder();
        for (String[] link : LINKS) {
            html.append("<p onclick=\"bridge('CalraNex','Router',{url:'bdaiting://calranex.baidu.com")
                    .append(link[1]).append("'})\">").append(link[0]).append("</p>");
        }
        for (Object album : Store.albums()) {
            String id = ((com.alibaba.fastjson.JSONObject) album).getString("collection_id");
            html.append("<p onclick=\"bridge('CalraNex','Router',{url:'bdaiting://calranex.baidu.com/album/page?albumId=")
                    .append(id).append("'})\">").append(escape(((com.alibaba.fastjson.JSONObject) album).getString("collection_name"))).append("</p>");
        }
        return html.toString();
    }

    static void register(ContentServer s) {
        s.route("/calranex/index", q -> page("发现", "<p>" + Store.albums().size() + "张专辑</p>" + links()
                + "<script>bridge('CalraNex','discoverHeadHeight',{height:48});</script>"));
        s.route("/calranex/search", WebRoutes::search);
        s.route("/calranex/theme/detail", q -> page("听单详情", "<p>" + escape(q.param("themeId")) + "</p>"));
        s.route("/calranex/column/detail", q -> page("专栏", "<p>" + escape(q.param("docId")) + "</p>"
                + "<script>bridge('Common','showTitleRightShare',{title:'专栏'});</script>"));
        s.route("/calranex/rule/protocol", q -> page("用户协议", "<p>用户协议</p>"));
        s.route("/calranex/rule/privacy", q -> page("隐私政策", "<p>隐私政策</p>"));
    }

    /** The albums or audios that match the query, one line each, opening the album or the audio's player. */
    private static Object search(Request q) {
        boolean audio = "audio".equals(q.param("resource_type"));
        List<JSONObject> found = SearchRoutes.results(q.param("query"), q.param("resource_type"));
        StringBuilder body = new StringBuilder("<ul>");
        for (JSONObject item : found) {
            String route = audio ? "/player/page?mode=normal&albumId=" + item.getString("collection_id")
                    + "&audioId=" + item.getString("audio_id") : "/album/page?albumId=" + item.getString("collection_id");
            body.append("<li onclick=\"bridge('CalraNex','Router',{url:'bdaiting://calranex.baidu.com").append(escape(route))
                    .append("'})\">").append(escape(item.getString(audio ? "audio_name" : "collection_name"))).append("</li>");
        }
        body.append("</ul>");
        if (found.isEmpty()) {
            body.append("<p>没有找到相关内容</p>");
        }
        return page(escape(q.param("query")), body.toString());
    }

    private static Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function bridge(h,a,d){if(window.CalranexBridge){CalranexBridge.call(h,a,'','',JSON.stringify(d||{}));}}</script>"
                + "</head><body><h1>" + title + "</h1>" + body
                + "<script>bridge('Common','setTitle'," + new JSONObject().fluentPut("title", title) + ");"
                + "bridge('Common','webLoadFinish');</script></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

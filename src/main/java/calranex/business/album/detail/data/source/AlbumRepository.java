/*
 * Sends the album requests (detail, audio pages, subscribe, share check) through NetDownloader and
 * hands each result back through a two-method Callback. Every public method starts from params,
 * which adds album_id to the common parameter map, then request builds the URL, parses the JSON
 * envelope and maps its data field to the requested type. Each network reply produces one call of
 * onSuccess or onFail, chosen by deliver.
 */
package calranex.business.album.detail.data.source;

import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 专辑接口：详情、音频分页、订阅、分享活动
 */
public class AlbumRepository {

    public interface Callback<T> {
        void onSuccess(T data);

        void onFail(Exception e);
    }

    public void loadBookDetail(String albumId, Callback<BookDetail> callback) {
        Map<String, String> params = params(albumId);
        request("/calranex/album/detail?", params, BookDetail.class, callback);
    }

    /**
     * @param pn 页码，-1 由服务端按 audioId 选页
     * @param sort 0 正序，1 倒序
     */
    public void loadAudios(String albumId, String audioId, int pn, int sort, Callback<AlbumQueueListResult> callback) {
        Map<String, String> params = params(albumId);
        // A null audio id is sent as an empty string; the presenter's page loads pass an empty
        // string here themselves.
        params.put("audio_id", audioId == null ? "" : audioId);
        params.put("pn", String.valueOf(pn));
        // The page size is fixed at 20, the same value as AlbumPageModel.PAGE_SIZE, which the page
        // labels are computed from.
        params.put("rn", "20");
        params.put("sort", String.valueOf(sort));
        request("/calranex/album/audiolist?", params, AlbumQueueListResult.class, callback);
    }

    public void subscribe(String albumId, boolean subscribe, Callback<JSONObject> callback) {
        Map<String, String> params = params(albumId);
        // op is "1" to subscribe and "0" to unsubscribe.
        params.put("op", subscribe ? "1" : "0");
        request("/calranex/album/subscribe?", params, JSONObject.class, callback);
    }

    public void checkShare(String albumId, Callback<JSONObject> callback) {
        request("/calranex/album/sharecheck?", params(albumId), JSONObject.class, callback);
    }

    private Map<String, String> params(String albumId) {
        // The request is built on the base API's common parameters, with album_id sent as an empty
        // string when the id is null.
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("album_id", albumId == null ? "" : albumId);
        return params;
    }

    private <T> void request(String path, Map<String, String> params, final Class<T> type, final Callback<T> callback) {
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(path);
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String s) {
                T data = null;
                Exception error = null;
                try {
                    JSONObject response = JSON.parseObject(s);
                    JSONObject status = response.getJSONObject("status");
                    // Status code 0 means success and the data field is converted to type; with
                    // code 0 and no data field, onSuccess receives null.
                    if (status.getIntValue("code") == 0) {
                        data = response.getObject("data", type);
                    } else {
                        // Any other code turns the server's status.msg into the error text.
                        error = new Exception(status.getString("msg"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a reply without the expected status object is reported
                    // with this fixed message instead of the underlying exception.
                    error = new Exception("服务器异常");
                }
                deliver(callback, data, error);
            }

            @Override
            public void onFailure(int id, String s) {
                super.onFailure(id, s);
                // A transport failure passes the downloader's message string straight into the
                // Exception given to onFail.
                deliver(callback, null, new Exception(s));
            }
        });
    }

    private static <T> void deliver(Callback<T> callback, T data, Exception error) {
        // A non-null error always wins and goes to onFail; otherwise onSuccess gets data, which
        // may be null.
        if (error != null) {
            callback.onFail(error);
        } else {
            callback.onSuccess(data);
        }
    }
}

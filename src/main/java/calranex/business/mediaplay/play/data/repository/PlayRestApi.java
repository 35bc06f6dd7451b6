/*
 * Sends one request to a player endpoint and turns the text response into success or failure. The
 * base API's common parameters are merged with the caller's, the caller's winning on equal keys.
 * The response must carry a status object with code 0 before its data object is handed on.
 */
package calranex.business.mediaplay.play.data.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.interfaces.ServiceTransfer;

import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * Sends one player request with the common parameters and hands the response's "data" object, or
 * the failure, to the callback on the UI thread.
 */
class PlayRestApi {

    interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(Exception e);
    }

    static void request(String path, Map<String, String> extra, final Callback callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // The caller's entries are put last so they replace common ones with the same key.
        params.putAll(extra);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(path);
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String s) {
                JSONObject data = null;
                Exception error = null;
                try {
                    JSONObject json = JSON.parseObject(s);
                    JSONObject status = json.getJSONObject("status");
                    // A missing status or any nonzero code is a failure, whose message is the
                    // status msg, or the whole response text when there is no status.
                    if (status == null || status.getIntValue("code") != 0) {
                        error = new Exception(status == null ? s : status.getString("msg"));
                    } else {
                        // data is null when the response has no data object, and onSuccess then
                        // receives null.
                        data = json.getJSONObject("data");
                    }
                } catch (RuntimeException e) {
                    // Malformed text makes the parser throw a RuntimeException, which is reported
                    // as a failure instead of escaping the callback.
                    error = e;
                }
                // The callback runs outside the try, so an exception thrown inside onSuccess is
                // not caught and reported again as onFailure.
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int id, String s) {
                super.onFailure(id, s);
                callback.onFailure(new Exception(s));
            }
        });
    }
}

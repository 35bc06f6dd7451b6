/*
 * Sends a request to a server path with the common parameters plus the caller's extras, then
 * unwraps the JSON envelope. A status.code of 0 passes the data object, parsed to the requested
 * type, to onSuccess. Any other outcome reaches onError. One generic request method serves both
 * chapter-package use cases through the Callback interface.
 */
package calranex.business.payment.chapterpayment.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 章节包接口
 */
public class ChapterRepository {

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(Exception e);
    }

    public <T> void request(String path, Map<String, String> extra, final Class<T> type, final Callback<T> callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // The caller's extras are merged last, so a key present in both maps takes the extra's
        // value.
        params.putAll(extra);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(path);
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                T data;
                try {
                    JSONObject response = JSON.parseObject(body);
                    JSONObject status = response.getJSONObject("status");
                    if (status.getIntValue("code") != 0) {
                        // A non-zero code passes the server's msg on as the exception text.
                        callback.onError(new Exception(status.getString("msg")));
                        return;
                    }
                    data = response.getObject("data", type);
                } catch (Exception e) {
                    // Every parse failure lands here, including a missing status object, which
                    // throws on getIntValue. It is reported as a generic server error.
                    callback.onError(new Exception("服务器异常"));
                    return;
                }
                // The call sits outside the try, so an exception thrown by the callback is not
                // taken for a parse error. data is null when the response has no data object.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int id, String msg) {
                callback.onError(new Exception(msg));
            }
        });
    }
}

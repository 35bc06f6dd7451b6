/*
 * Fetches search hot words and keyword suggestions. Both go through one private request that adds
 * the common parameters to the given map, sends it, and unwraps the JSON envelope. A status.code
 * of 0 hands the data object to the callback. An unparsable body, a missing status or a non-zero
 * code becomes a NetworkConnectionException. getHotwords also converts data.list to strings, while
 * getSuggests passes the data on unchanged.
 */
package calranex.business.search.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.frame.data.exception.NetworkConnectionException;
import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 搜索接口：热词、联想词
 */
public class SearchModel {

    public void getHotwords(final UseCase.UseCaseCallback<List<String>> callback) {
        // A fresh map is made on each call, because request adds the common parameters into it.
        request("/calranex/search/hotwords", new HashMap<String, String>(), new UseCase.UseCaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // data must contain a list, and each of its entries is converted to a String.
                callback.onSuccess(data.getJSONArray("list").toJavaList(String.class));
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    public void getSuggests(String keyword, UseCase.UseCaseCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("word", keyword);
        request("/calranex/search/sug", params, callback);
    }

    private void request(String path, Map<String, String> params, final UseCase.UseCaseCallback<JSONObject> callback) {
        // The common parameters are added last, so they replace any caller key with the same name,
        // such as word.
        params.putAll(ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap());
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl(path);
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                JSONObject json = null;
                try {
                    json = JSON.parseObject(body);
                } catch (Exception ignored) {
                }
                JSONObject status = json == null ? null : json.getJSONObject("status");
                if (status == null || status.getIntValue("code") != 0) {
                    // Without a status object the message is empty; otherwise it is the server's
                    // msg.
                    callback.onError(new NetworkConnectionException(status == null ? "" : status.getString("msg")));
                } else {
                    // data is null when it is absent, and getSuggests callers receive it as is.
                    callback.onSuccess(json.getJSONObject("data"));
                }
            }

            @Override
            public void onFailure(int id, String msg) {
                callback.onError(new NetworkConnectionException(msg));
            }
        });
    }
}

/*
 * Sends each RestApi request through the shared NetDownloader, building parameters the same way
 * every time: take the common parameter map, add the call-specific keys, then attach a sign
 * computed over all of them. The signature string comes from getMapSortString, which joins keys
 * and values in key order, and paramsAddSign hashes that string, so every parameter must be in the
 * map before paramsAddSign runs. Replies arrive through a StringCallback that forwards to the
 * caller's callback, and only sendMoneyOnTaskTenMinutes reads the response body.
 */
package calranex.business.doings.sendbook.net;

import business.interfaces.IDoingsManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import service.frame.data.exception.NetworkConnectionException;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.StringUtils;

import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

public class RestApiImpl implements RestApi {

    @Override
    public void receiveDiversionBook(String channel, String collectionId, String expire, String sign,
            final ReceiveDiversionBookCallBack callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("zdl_channel", channel);
        params.put("zdl_collection_id", collectionId);
        params.put("zdl_expire", expire);
        params.put("zdl_sign", sign);
        // Signing comes after the four zdl_ keys are added so that they are part of the hashed
        // string.
        this.paramsAddSign(params);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindowfinished?");

        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String s) {
                // The caller's callback may be null here; the reply body is ignored and only
                // success is passed on.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int id, String s) {
                // The downloader's failure text is wrapped in a plain Exception for the caller.
                super.onFailure(id, s);
                if (callback != null) {
                    callback.onFailure(new Exception(s));
                }
            }
        });
    }

    @Override
    public void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign,
            final ReceiveHuoDongBookCallBack callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("huodong_id", huodongId);
        params.put("huodong_sign", huodongSign);
        params.put("huodong_expire", huodongExpire);
        this.paramsAddSign(params);
        // This is the same endpoint as receiveDiversionBook, but with huodong_ keys in place of
        // the zdl_ ones.
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindowfinished?");

        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int id, String s) {
                super.onFailure(id, s);
                if (callback != null) {
                    callback.onFailure(new Exception(s));
                }
            }
        });
    }

    @Override
    public void transferBook(final TransferBookCallBack callback) {
        // Unlike the two calls above, the callback is not null-checked, and any exception while
        // building or sending the request is reported through onFailure instead of propagating.
        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            this.paramsAddSign(params);
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/user/transferproperty?");

            NetDownloader.getInstance().request(url, params, new StringCallback() {
                @Override
                public void onSuccess(int id, String s) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(int id, String s) {
                    super.onFailure(id, s);
                    callback.onFailure(new Exception(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e);
        }
    }

    @Override
    public void sendMoneyOnTaskTenMinutes(String userToken, String join, final SendMoneyOnTaskTenMinutesCallback callback) {

        try {
            Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            params.put("user_token", userToken);
            params.put("join", join);
            this.paramsAddSign(params);
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/activity/reqpopwindowstep?");

            NetDownloader.getInstance().request(url, params, new StringCallback() {
                @Override
                public void onSuccess(int id, String s) {
                    try {
                        // The reply must look like {status:{code}, data:{...}}, and code 0 maps
                        // data onto SendMoney. Malformed JSON or a missing status object throws
                        // and lands in the catch below, giving the same failure as a non-zero
                        // code.
                        JSONObject serverResponse = JSON.parseObject(s);
                        JSONObject statusJson = serverResponse.getJSONObject("status");
                        int code = statusJson.getIntValue("code");
                        if (code == 0) {
                            JSONObject dataObj = serverResponse.getJSONObject("data");
                            IDoingsManager.SendMoney sendMoney = JSON.toJavaObject(dataObj, IDoingsManager.SendMoney.class);
                            callback.onSuccess(sendMoney);
                        } else {
                            callback.onFailure(new NetworkConnectionException("服务器异常"));
                        }
                    } catch (Exception e) {
                        callback.onFailure(new NetworkConnectionException("服务器异常"));
                    }
                }

                @Override
                public void onFailure(int id, String s) {
                    super.onFailure(id, s);
                    callback.onFailure(new Exception(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e);
        }

    }

    @Override
    public void mergeData(Map<String, String> params, final MergeDataCallback callback) {
        try {
            // Caller entries are put after the common ones, so a caller key with the same name
            // replaces the common value before signing.
            Map<String, String> finalParams = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
            finalParams.putAll(params);
            this.paramsAddSign(finalParams);
            String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/wap/popwindowfinished?");

            NetDownloader.getInstance().request(url, finalParams, new StringCallback() {
                @Override
                public void onSuccess(int id, String s) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(int id, String s) {
                    super.onFailure(id, s);
                    callback.onFailure(new Exception(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(e);
        }
    }

    /**
     * 进行参数排序，按 key 排序后拼接 key 与 value
     */
    private String getMapSortString(Map<String, String> map) {

        // The result stays empty for a null or empty map, or if sorting throws part-way.
        String sortUrlParams = "";
        try {
            if (null != map && !map.isEmpty()) {
                List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(map.entrySet());

                Collections.sort(list, new Comparator<Map.Entry<String, String>>() {

                    @Override
                    public int compare(Map.Entry<String, String> paramsKey1, Map.Entry<String, String> paramsKey2) {
                        // Keys are compared with String.compareTo, by UTF-16 code unit, so
                        // uppercase keys sort before lowercase ones.
                        return (paramsKey1.getKey()).compareTo(paramsKey2.getKey());
                    }

                });

                // Pairs are joined with no separator: {b=2, a=1} gives "a1b2".
                for (Map.Entry<String, String> s : list) {
                    String value = s.getKey() + s.getValue();
                    sortUrlParams += value;
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return sortUrlParams;
    }

    private void paramsAddSign(Map<String, String> params) {
        // If the map already holds a sign entry, it is included in this string and then
        // overwritten below.
        String originStr = getMapSortString(params);
        String decodedStr = "";
        try {
            // Percent-escapes and plus signs in values are hashed in decoded form. UTF-8 support
            // is required of every Java platform, so the catch is not expected to run.
            decodedStr = URLDecoder.decode(originStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sign is the MD5 of the decoded string followed by a fixed suffix. It is put back
        // into the same map that is later sent, so callers see it added.
        String sign = StringUtils.md5(decodedStr + "YOUR_SIGN_SECRET");
        params.put("sign", sign);
    }

    private static String className = "RestApiImpl";

}

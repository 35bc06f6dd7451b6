/*
 * Looks up usable vouchers. The chapter, collection, device and user ids are added to the common
 * parameters and sent to the voucher path. A status.code of 0 passes the data, parsed as
 * PaymentOrderResult, to onSuccess. Everything else reaches onFailture: the raw response body for
 * bad or non-zero responses, and the network message for transport failures.
 */
package calranex.business.payment.orderpayment.data.source.impl;

import calranex.business.payment.orderpayment.data.model.PaymentOrderResult;
import calranex.business.payment.orderpayment.data.source.api.PaymentCallback;
import calranex.business.payment.orderpayment.data.source.api.PaymentDataSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 代金券查询
 */
public class PaymentRepository implements PaymentDataSource {

    @Override
    public void requestUsableVoucher(String chapterId, String bookId, String deviceId, String userId, final PaymentCallback callback) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        params.put("chapter_id", chapterId);
        // bookId is sent under the collection_id key.
        params.put("collection_id", bookId);
        params.put("device_id", deviceId);
        params.put("user_id", userId);
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/pay/vouchers?");
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                try {
                    JSONObject response = JSON.parseObject(body);
                    if (response.getJSONObject("status").getIntValue("code") == 0) {
                        // data is null when the response has no data object, and it is still
                        // passed to onSuccess.
                        callback.onSuccess(id, response.getObject("data", PaymentOrderResult.class));
                        return;
                    }
                } catch (Exception e) {
                    // falls through to onFailture
                }
                // Reached after a non-zero code or a parse error. The raw body is passed along,
                // not a message.
                callback.onFailture(id, body);
            }

            @Override
            public void onFailure(int id, String msg) {
                callback.onFailture(id, msg);
            }
        });
    }
}

/*
 * A use case that fetches one page of the current user's orders. executeUseCase adds the page
 * index and size to the common parameters, requests the order-list path, and unwraps the JSON
 * envelope itself. A status.code of 0 yields the data parsed as OrderDetailEntity, and a non-zero
 * code yields the server's msg. Any parse failure yields a generic server error.
 */
package calranex.business.payment.orderlist.domain;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import service.frame.executor.UseCase;
import service.interfaces.ServiceTransfer;
import uniform.net.NetDownloader;
import uniform.net.callback.StringCallback;

/**
 * 按页取当前用户的订单
 */
public class GetOrderDetails extends UseCase<GetOrderDetails.GetOrderDetailsRequest, GetOrderDetails.ResponseValue> {

    @Override
    protected void executeUseCase(GetOrderDetailsRequest request) {
        Map<String, String> params = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap();
        // These keys are written after the common parameters and replace any entries with the same
        // name. pageIndex 2 with pageSize 20 sends pn=2 and rn=20.
        params.put("pn", String.valueOf(request.pageIndex));
        params.put("rn", String.valueOf(request.pageSize));
        String url = ServiceTransfer.getInstance().getBaseApi().buildUrl("/calranex/pay/orderlist?");
        NetDownloader.getInstance().request(url, params, new StringCallback() {
            @Override
            public void onSuccess(int id, String body) {
                OrderDetailEntity entity;
                try {
                    JSONObject response = JSON.parseObject(body);
                    JSONObject status = response.getJSONObject("status");
                    if (status.getIntValue("code") != 0) {
                        getUseCaseCallback().onError(new Exception(status.getString("msg")));
                        return;
                    }
                    entity = response.getObject("data", OrderDetailEntity.class);
                } catch (Exception e) {
                    // A missing status object throws inside the try and also ends up here.
                    getUseCaseCallback().onError(new Exception("服务器异常"));
                    return;
                }
                // The call sits outside the try, so a failure inside the callback is not reported
                // as a parse error. entity is null when the response has no data.
                getUseCaseCallback().onSuccess(new ResponseValue(entity));
            }

            @Override
            public void onFailure(int id, String msg) {
                // Transport failures pass the network layer's message through unchanged.
                getUseCaseCallback().onError(new Exception(msg));
            }
        });
    }

    /**
     * The fields are package-private and read only by executeUseCase.
     */
    public static class GetOrderDetailsRequest implements UseCase.RequestValues {
        final int pageIndex;
        final int pageSize;

        public GetOrderDetailsRequest(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        public final OrderDetailEntity entity;

        ResponseValue(OrderDetailEntity entity) {
            this.entity = entity;
        }
    }
}

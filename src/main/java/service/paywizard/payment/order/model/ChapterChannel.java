/*
 * Builds the signed request parameters for a ChapterOrder payment and names the request path used
 * for it. The generic buildOrderParams(Order) casts and forwards to the typed overload. That
 * overload fills the common parameter map with the order's fields and then calls paramsAddSign.
 * paramsAddSign joins the entries sorted by key, appends a string resource and hashes the whole
 * into a "sign" entry. Each method first checks MagiRain.interceptMethod and returns the
 * replacement result when one applies.
 */
package service.paywizard.payment.order.model;

import com.baidu.magirain.method.MagiRain;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.paywizard.R;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.order.PaymentChannel;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.StringUtils;

public class ChapterChannel extends PaymentChannel {
    public ChapterChannel(ChapterOrder order) {
        super(order);
    }

    @Override
    public Map buildOrderParams(Order order) {
        if (MagiRain.interceptMethod(this, new Object[]{order}, "service/paywizard/payment/order/model/ChapterChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/Order;")) {
            return (Map) MagiRain.doReturnElseIfBody();
        }
        // The cast requires a ChapterOrder; any other Order type throws ClassCastException here.
        return buildOrderParams(((ChapterOrder) order));
    }

    public Map<String, String> buildOrderParams(ChapterOrder order) {
        if (MagiRain.interceptMethod(this, new Object[]{order}, "service/paywizard/payment/order/model/ChapterChannel",
                "buildOrderParams", "Ljava/util/Map;", "Lservice/paywizard/payment/order/model/ChapterOrder;")) {
            return (Map<String, String>) MagiRain.doReturnElseIfBody();
        }
        Map map = ServiceTransfer.getInstance().getBaseApi().getCommonParamsMap(false);
        map.put("collection_id", order.goodsId);
        map.put("start_audio_id", order.startAudioId);
        map.put("package_id", order.packageId);
        map.put("sort_by", order.sortBy);
        map.put("goods_type", order.goodsType);
        // Signing comes last so every field put above is covered by the hash; an entry added to
        // the map afterwards would not be.
        paramsAddSign(map);
        return map;
    }

    private void paramsAddSign(Map<String, String> params) {
        if (MagiRain.interceptMethod(this, new Object[]{params}, "service/paywizard/payment/order/model/ChapterChannel",
                "paramsAddSign", "V", "Ljava/util/Map;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The sorted string is computed before the "sign" key is put, so the signature never
        // covers itself. The stored value is StringUtils.hash of that string followed by the
        // resource text.
        params.put("sign", StringUtils.hash(
                getMapSortString(params) +
                AppContextHolder.getInstance().appContext.getString(R.string.pay_sign_key)));
    }

    /**
     * FIXME use TreeMap extension sort
     */
    private String getMapSortString(Map<String, String> map) {
        if (MagiRain.interceptMethod(this, new Object[]{map}, "service/paywizard/payment/order/model/ChapterChannel",
                "getMapSortString", "Ljava/lang/String;", "Ljava/util/Map;")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        // A null or empty map yields an empty string, so the hash then covers only the resource
        // text. So does any Throwable during sorting or joining, for example a null key reaching
        // compareTo.
        if (map != null && !map.isEmpty()) {
            try {
                /**sort key a-z*/
                List<Map.Entry<String, String>> infoIds = new LinkedList<Map.Entry<String, String>>(map.entrySet());
                Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                    @Override
                    public int compare(Map.Entry o1, Map.Entry o2) {
                        if (MagiRain.interceptMethod(this, new Object[]{o1, o2},
                                "service/paywizard/payment/order/model/ChapterChannel$1", "compare", "I",
                                "Ljava/lang/Object;Ljava/lang/Object;")) {
                            return (Integer) MagiRain.doReturnElseIfBody();
                        }
                        return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
                    }

                    public int compareEntries(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        if (MagiRain.interceptMethod(this, new Object[]{o1, o2},
                                "service/paywizard/payment/order/model/ChapterChannel$1", "compare", "I",
                                "Ljava/util/Map$Entry;Ljava/util/Map$Entry;")) {
                            return (Integer) MagiRain.doReturnElseIfBody();
                        }
                        // Plain String.compareTo orders keys by UTF-16 code units, so uppercase
                        // letters sort before "_", and "_" sorts before lowercase letters.
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });

                // Each entry becomes its key immediately followed by its value, with no separator.
                // For example, {sort_by=1, goods_type=2} sorts to goods_type, sort_by and yields
                // "goods_type2sort_by1". A null value is appended as the text "null".
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : infoIds) {
                    sb.append(entry.getKey()).append(entry.getValue());
                }
                return sb.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    protected String getOrderPath() {
        return "/calranex/pay/chapter?";
    }
}

// Stand-in for the app's content server (not reachable): the payment endpoints (chapter packages,
// orders, the wallet's paid notice, order history), answered from the data file and each user's
// state.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An order is a trade kept under the user ("orders") and by its trade_sn; it is paid when the
 * wallet calls notify_url, which then adds its albums/audios to "owned"/"paid_audios".
 * Chapter orders carry sign = md5(key+value of the other params, keys sorted, + the pay key).
 */
class PaymentRoutes {
    static final String PAY_SIGN_KEY = "YOUR_PAY_SIGN_KEY";
    static final int ALREADY_PAID = 1001;
    static final int BAD_SIGN = 10403;
    static final int BAD_PARAM = 10402;
    static final int[] PACKAGE_SIZES = {1, 10, 20, 50};

    private static final Map<String, JSONObject> trades = new ConcurrentHashMap<>();
    private static final AtomicLong nextTrade = new AtomicLong(System.currentTimeMillis() / 1000 * 100);
    private static String notifyUrl;

    static void register(ContentServer s) {
        notifyUrl = "http://127.0.0.1:" + s.getPort() + "/calranex/pay/notify";
        s.route("/calranex/pay/chapterlist", PaymentRoutes::chapterList);
        s.route("/calranex/pay/chapterconfirm", PaymentRoutes::chapterConfirm);
        s.route("/calranex/pay/chapter", PaymentRoutes::chapterOrder);
        s.route("/calranex/pay/collection", PaymentRoutes::collectionOrder);
        s.route("/calranex/pay/continue", PaymentRoutes::continueOrder);
        s.route("/calranex/pay/cancel", PaymentRoutes::cancelOrder);
        s.route("/calranex/pay/notify", PaymentRoutes::notifyPaid);
        s.route("/calranex/pay/vouchers", PaymentRoutes::vouchers);
        s.route("/calranex/pay/orderlist", PaymentRoutes::orderList);
    }

    /** Packages of unpaid chapters from the start chapter (or the first unpaid one) on. */
    private static Object chapterList(Request q) throws ApiError {
        JSONObject album = AlbumRoutes.album(q.param("collection_id"));
        JSONObject user = AlbumRoutes.loggedIn(q);
        List<JSONObject> unpaid = unpaidFrom(album, user, q.param("start_audio_id"), q.param("sort_by"));
        JSONObject data = new JSONObject();
        if (unpaid.isEmpty()) {
            data.put("status", 1);
            data.put("msg", "所选章节已全部购买");
            return data;
        }
        JSONObject start = new JSONObject();
        start.put("audioId", unpaid.get(0).getString("audio_id"));
        start.put("audioName", unpaid.get(0).getString("audio_name"));
        JSONArray packages = new JSONArray();
        for (int count : packageSizes(unpaid.size())) {
            JSONObject p = new JSONObject();
            p.put("packageId", "p" + count);
            p.put("packageDesc", count == unpaid.size() && count > 1 ? "全部" + count + "集" : count + "集");
            p.put("packagePrice", String.valueOf(price(unpaid.subList(0, count))));
            packages.add(p);
        }
        data.put("status", 0);
        data.put("msg", "");
        data.put("startChapter", start);
        data.put("chapterPackageList", packages);
        return data;
    }

    private static Object chapterConfirm(Request q) throws ApiError {
        JSONObject album = AlbumRoutes.album(q.param("collection_id"));
        JSONObject user = AlbumRoutes.loggedIn(q);
        List<JSONObject> chapters = packageChapters(album, user, q.param("start_audio_id"), q.param("sort_by"), q.param("package_id"));
        JSONObject p = new JSONObject();
        p.put("packageId", q.param("package_id"));
        p.put("packageDetail", range(chapters));
        JSONObject data = new JSONObject();
        data.put("status", 0);
        data.put("msg", "");
        data.put("chapterPackage", p);
        return data;
    }

    private static Object chapterOrder(Request q) throws ApiError {
        checkSign(q);
        JSONObject album = AlbumRoutes.album(q.param("collection_id"));
        JSONObject user = AlbumRoutes.loggedIn(q);
        List<JSONObject> chapters = packageChapters(album, user, q.param("start_audio_id"), q.param("sort_by"), q.param("package_id"));
        JSONArray items = new JSONArray();
        for (JSONObject chapter : chapters) {
            items.add(chapter.getString("audio_id"));
        }
        return order(q, album, "chapter", range(chapters), price(chapters), items);
    }

    private static Object collectionOrder(Request q) throws ApiError {
        JSONObject album = AlbumRoutes.album(q.param("collection_id"));
        JSONObject user = AlbumRoutes.loggedIn(q);
        String id = album.getString("collection_id");
        if (!AlbumRoutes.token(id).equals(q.param("pay_token")) || album.getIntValue("payable") != 1) {
            throw new ApiError(BAD_PARAM, "支付参数错误");
        }
        if (AlbumRoutes.list(user, "owned").contains(id)) {
            throw new ApiError(ALREADY_PAID, "您已购买过此专辑");
        }
        JSONArray items = new JSONArray();
        for (JSONObject audio : Store.audiosOf(id)) {
            items.add(audio.getString("audio_id"));
        }
        return order(q, album, "collection", "整本", Long.parseLong(AlbumRoutes.fen(album.getString("cost"))), items);
    }

    /** Pays an unpaid order of the user again. */
    private static Object continueOrder(Request q) throws ApiError {
        JSONObject trade = unpaidTrade(q);
        return payInfo(trade);
    }

    private static Object cancelOrder(Request q) throws ApiError {
        JSONObject trade = unpaidTrade(q);
        trade.put("status", "2");
        JSONObject data = payInfo(trade);
        data.put("amount", "0");
        return data;
    }

    /** Called by the wallet once the trade is paid. */
    private static Object notifyPaid(Request q) throws ApiError {
        JSONObject trade = trades.get(String.valueOf(q.param("trade_sn")));
        if (trade == null) {
            throw new ApiError(BAD_PARAM, "订单不存在");
        }
        synchronized (trade) {
            if (!"1".equals(trade.getString("status"))) {
                trade.put("status", "1");
                JSONObject user = Store.user(trade.getString("uid"));
                String list = "collection".equals(trade.getString("kind")) ? "owned" : "paid_audios";
                JSONArray paid = AlbumRoutes.list(user, list);
                if (list.equals("owned")) {
                    paid.add(trade.getString("collection_id"));
                } else {
                    paid.addAll(trade.getJSONArray("item_ids"));
                }
            }
        }
        return new JSONObject();
    }

    /** The user's vouchers listed in the data file ("vouchers": uid, voucherId, name, amount). */
    private static Object vouchers(Request q) throws ApiError {
        String uid = AlbumRoutes.uid(q);
        AlbumRoutes.loggedIn(q);
        JSONArray list = new JSONArray();
        JSONArray all = Store.list("vouchers");
        for (int i = 0; i < all.size(); i++) {
            if (uid.equals(all.getJSONObject(i).getString("uid"))) {
                list.add(all.getJSONObject(i));
            }
        }
        JSONObject data = new JSONObject();
        data.put("voucherList", list);
        return data;
    }

    /** The user's orders, newest first, by page (pn from 1, rn per page). */
    private static Object orderList(Request q) throws ApiError {
        JSONObject user = AlbumRoutes.loggedIn(q);
        List<Object> orders = new ArrayList<>(AlbumRoutes.list(user, "orders"));
        Collections.reverse(orders);
        int size = AlbumRoutes.intParam(q, "rn", 20);
        int page = Math.max(1, AlbumRoutes.intParam(q, "pn", 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, orders.size()); i++) {
            JSONObject trade = (JSONObject) orders.get(i);
            JSONObject item = new JSONObject();
            for (String key : new String[]{"trade_sn", "status", "goods_name", "description", "amount", "create_time"}) {
                item.put(key, trade.get(key));
            }
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static JSONObject order(Request q, JSONObject album, String kind, String description, long amount,
                                    JSONArray items) {
        JSONObject trade = new JSONObject();
        trade.put("trade_sn", String.valueOf(nextTrade.incrementAndGet()));
        trade.put("uid", AlbumRoutes.uid(q));
        trade.put("kind", kind);
        trade.put("collection_id", album.getString("collection_id"));
        trade.put("goods_name", album.getString("collection_name"));
        trade.put("description", description);
        trade.put("amount", String.valueOf(amount));
        trade.put("item_ids", items);
        trade.put("status", "0");
        trade.put("create_time", System.currentTimeMillis() / 1000);
        trades.put(trade.getString("trade_sn"), trade);
        AlbumRoutes.list(Store.user(AlbumRoutes.uid(q)), "orders").add(trade);
        return payInfo(trade);
    }

    private static JSONObject payInfo(JSONObject trade) {
        JSONObject data = new JSONObject();
        data.put("trade_sn", trade.getString("trade_sn"));
        data.put("amount", trade.getString("amount"));
        data.put("description", trade.getString("description"));
        data.put("item_ids", trade.getJSONArray("item_ids"));
        data.put("pay_info", "trade_sn=" + trade.getString("trade_sn") + "&total_amount=" + trade.getString("amount")
                + "&notify_url=" + notifyUrl);
        return data;
    }

    private static JSONObject unpaidTrade(Request q) throws ApiError {
        AlbumRoutes.loggedIn(q);
        JSONObject trade = trades.get(String.valueOf(q.param("trade_sn")));
        if (trade == null || !trade.getString("uid").equals(AlbumRoutes.uid(q))) {
            throw new ApiError(BAD_PARAM, "订单不存在");
        }
        if (!"0".equals(trade.getString("status"))) {
            throw new ApiError(ALREADY_PAID, "订单已完成");
        }
        return trade;
    }

    /** The album's payable unpaid chapters in the given order, from the start chapter on. */
    private static List<JSONObject> unpaidFrom(JSONObject album, JSONObject user, String startAudioId, String sortBy)
            throws ApiError {
        int type = album.getIntValue("price_type");
        if (type != 1 && type != 3) {
            throw new ApiError(BAD_PARAM, "该专辑不按章节购买");
        }
        List<JSONObject> audios = new ArrayList<>(Store.audiosOf(album.getString("collection_id")));
        if ("1".equals(sortBy)) {
            Collections.reverse(audios);
        }
        boolean started = startAudioId == null || startAudioId.isEmpty();
        List<JSONObject> unpaid = new ArrayList<>();
        for (JSONObject audio : audios) {
            started = started || audio.getString("audio_id").equals(startAudioId);
            if (started && audio.getIntValue("payable") == 1 && !AlbumRoutes.isPaid(album, audio, user)) {
                unpaid.add(audio);
            }
        }
        return unpaid;
    }

    private static List<JSONObject> packageChapters(JSONObject album, JSONObject user, String startAudioId,
                                                    String sortBy, String packageId) throws ApiError {
        List<JSONObject> unpaid = unpaidFrom(album, user, startAudioId, sortBy);
        if (unpaid.isEmpty()) {
            throw new ApiError(ALREADY_PAID, "所选章节已全部购买");
        }
        for (int count : packageSizes(unpaid.size())) {
            if (("p" + count).equals(packageId)) {
                return unpaid.subList(0, count);
            }
        }
        throw new ApiError(BAD_PARAM, "章节包不存在");
    }

    /** 1, 10, 20, 50 chapters as far as there are that many, and all that are left. */
    private static List<Integer> packageSizes(int left) {
        List<Integer> sizes = new ArrayList<>();
        for (int size : PACKAGE_SIZES) {
            if (size < left) {
                sizes.add(size);
            }
        }
        sizes.add(left);
        return sizes;
    }

    private static long price(List<JSONObject> chapters) {
        long fen = 0;
        for (JSONObject chapter : chapters) {
            fen += Long.parseLong(AlbumRoutes.fen(chapter.getString("cost")));
        }
        return fen;
    }

    /** "第6集-第15集，共10集" */
    private static String range(List<JSONObject> chapters) {
        int first = chapters.get(0).getIntValue("audio_index");
        int last = chapters.get(chapters.size() - 1).getIntValue("audio_index");
        return "第" + first + "集-第" + last + "集，共" + chapters.size() + "集";
    }

    private static void checkSign(Request q) throws ApiError {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> p : new TreeMap<>(q.params()).entrySet()) {
            if (!p.getKey().equals("sign")) {
                text.append(p.getKey()).append(p.getValue());
            }
        }
        text.append(PAY_SIGN_KEY);
        if (!md5(text.toString()).equals(q.param("sign"))) {
            throw new ApiError(BAD_SIGN, "签名错误");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the maker's wallet SDK. The wallet service is not reachable: it takes the host
// listener and answers nothing, so nothing is ever paid through it: a payment answers "not
// completed". Only test code may switch it to paid (testsupport.Wallet sets paidForTest); then, as
// the wallet service would, it tells the merchant's notify_url of the order that the trade is paid.
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class BaiduWallet {
    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void setDebugOn(Context context, boolean debug) {
    }

    public void initWallet(IWalletListener listener, Context context, String productId) {
    }

    private static boolean paidForTest;

    /** orderInfo: the order's query string (trade_sn, notify_url, ...). */
    public void doPay(Context context, final String orderInfo, final PayCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paidForTest) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onPayResult(1, "支付未完成");
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = notifyPaid(orderInfo);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onPayResult(paid ? 0 : 1, paid ? "" : "支付未完成");
                    }
                });
            }
        }).start();
    }

    private static boolean notifyPaid(String orderInfo) {
        try {
            String notifyUrl = null;
            String tradeSN = null;
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("notify_url")) {
                    notifyUrl = URLDecoder.decode(kv[1], "UTF-8");
                } else if (kv.length == 2 && kv[0].equals("trade_sn")) {
                    tradeSN = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("trade_sn=" + URLEncoder.encode(tradeSN, "UTF-8")).getBytes("UTF-8"));
            out.close();
            boolean ok = connection.getResponseCode() == 200;
            connection.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}

// Stand-in for the maker's wallet SDK: the answer of a payment.
package com.baidu.wallet.api;

public interface PayCallBack {
    /** stateCode 0 paid, 1 not completed, 2 cancelled */
    void onPayResult(int stateCode, String payDesc);
}

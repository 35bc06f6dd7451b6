// Stand-in for the maker's wallet SDK login callback.
package com.baidu.wallet.api;

public interface ILoginBackListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}

// Stand-in for the maker's wallet SDK light-app callback (type only).
package com.baidu.wallet.api;

public interface ILightappInvokerCallback {
}

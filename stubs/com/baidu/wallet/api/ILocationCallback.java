// Stand-in for the maker's wallet SDK location callback (type only).
package com.baidu.wallet.api;

public interface ILocationCallback {
}

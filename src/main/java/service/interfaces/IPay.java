/*
 * Declares a single call that opens the wallet screen from an activity.
 */
package service.interfaces;

import android.app.Activity;

import java.io.Serializable;

/**
 * 钱包
 */
public interface IPay extends Serializable {

    void openWallet(Activity activity);
}

package com.baidu.aiting.base.businessimpl;

import android.app.Activity;

import business.interfaces.IPayment;

/**
 * Chapter purchase business ("payment"); the chapter package panel joins it with the payment issue.
 */
public class PaymentImpl implements IPayment {

    @Override
    public void showChapterPay(Activity activity, String albumId, String iconUrl, String price, String tag) {
    }
}

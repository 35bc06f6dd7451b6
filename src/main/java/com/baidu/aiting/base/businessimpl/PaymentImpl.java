package com.baidu.aiting.base.businessimpl;

import calranex.business.payment.orderpayment.manager.PaymentManager;

import android.app.Activity;

import business.interfaces.IPayment;
import service.paywizard.payment.payment.PaymentResult;

/**
 * Chapter package sheet and whole-album purchase ("payment").
 */
public class PaymentImpl implements IPayment {

    /** The start chapter is left to the server (first unpaid one), in ascending order. */
    @Override
    public void showChapterPay(Activity activity, String albumId, String iconUrl, String price, String tag) {
        PaymentManager.getInstance().showChapterBuy(activity, albumId, "", "0", tag);
    }

    @Override
    public void payCollection(PaymentResult result, String albumId, String type, String payToken) {
        PaymentManager.getInstance().payCollection(albumId, type, payToken, result);
    }
}

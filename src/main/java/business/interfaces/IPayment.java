/*
 * Contract with two entry points: showChapterPay works on an Activity, and payCollection passes on
 * a PaymentResult together with album id, type and token.
 */
package business.interfaces;

import android.app.Activity;

import service.paywizard.payment.payment.PaymentResult;

/**
 * 章节购买、整本购买
 */
public interface IPayment {

    void showChapterPay(Activity activity, String albumId, String iconUrl, String price, String tag);

    void payCollection(PaymentResult result, String albumId, String type, String payToken);
}

package business.interfaces;

import android.app.Activity;

/**
 * 章节购买
 */
public interface IPayment {

    void showChapterPay(Activity activity, String albumId, String iconUrl, String price, String tag);
}

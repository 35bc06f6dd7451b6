/*
 * Sends the app's payment actions to PaymentDispatcher as chapter, collection, continue, cancel
 * and VIP orders, storing the PaymentResult in PaymentResultHolder before each dispatch.
 * getInstance gives a shared instance that holds a PaymentRepository, a busy flag for voucher
 * lookups and the fields of the last continued order. getUsableVoucher first asks the repository
 * for vouchers. It shows any it finds in a PaymentOrderView, and otherwise dispatches a VipOrder
 * at once. The Activity form of cancelPay asks for confirmation in a dialog before dispatching.
 * showChapterBuy opens a ChapterPaymentFragment and dispatches nothing.
 */
package calranex.business.payment.orderpayment.manager;

import calranex.business.payment.chapterpayment.presentation.view.fragment.ChapterPaymentFragment;
import calranex.business.payment.orderpayment.data.model.PaymentOrderResult;
import calranex.business.payment.orderpayment.data.source.api.PaymentCallback;
import calranex.business.payment.orderpayment.data.source.api.PaymentDataSource;
import calranex.business.payment.orderpayment.data.source.impl.PaymentRepository;
import calranex.business.payment.orderpayment.presentation.view.widget.PaymentOrderView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import service.paywizard.payment.PaymentDispatcher;
import service.paywizard.payment.order.model.CancelOrder;
import service.paywizard.payment.order.model.ChapterOrder;
import service.paywizard.payment.order.model.CollectionOrder;
import service.paywizard.payment.order.model.ContinueOrder;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.strict.PaymentResultHolder;

import uniform.custom.R;
import uniform.custom.widget.ConfirmDialog;

public class PaymentManager {

    /**
     * 请求次数
     */
    private int retryCount = 0;

    /**
     * 是否正在获取优惠券
     */
    private boolean isRequesting = false;

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static PaymentManager instance;

    private PaymentDataSource repository;

    public static PaymentManager getInstance() {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/payment/orderpayment/manager/PaymentManager",
                "getInstance", "Laiting/business/payment/orderpayment/manager/PaymentManager;", "")) {
            return (PaymentManager) MagiRain.doReturnElseIfBody();
        }
        // Locking on the class keeps two threads from each creating an instance. The constructor
        // is public, though, so an object made with new has its own repository, flag and fields.
        synchronized (PaymentManager.class) {
            if (instance == null) {
                instance = new PaymentManager();
            }
            return instance;
        }

    }

    public PaymentManager() {
        repository = new PaymentRepository();
    }

    /**
     * Being synchronized, two callers cannot both pass the isRequesting check. The flag then stays
     * set until a callback clears it, and any call in between returns without using its
     * PaymentResult.
     */
    public synchronized void getUsableVoucher(final Activity activity, final String chapterId, final String bookId, final String deviceId, final String userId, final String pay_type, final PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, chapterId, bookId, deviceId, userId, pay_type, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "getUsableVoucher", "V",
                "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (repository == null) {
            repository = new PaymentRepository();
        }
        if (isRequesting){
            return;
        }
        isRequesting = true;
        // The callback uses the captured activity, chapterId, bookId, pay_type and result, so each
        // request answers for the call that started it.
        repository.requestUsableVoucher(chapterId, bookId, deviceId, userId, new PaymentCallback() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                if (MagiRain.interceptMethod(this, new Object[]{requestCode, data},
                        "calranex/business/payment/orderpayment/manager/PaymentManager$1", "onSuccess", "V",
                        "ILjava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (data != null && data instanceof PaymentOrderResult) {
                    PaymentOrderResult orderResult = (PaymentOrderResult) data;
                    // Only a PaymentOrderResult with at least one voucher opens the voucher view.
                    // Null data, another type or an empty list all fall through to onFailture.
                    if (orderResult != null && orderResult.voucherList != null && orderResult.voucherList.size() > 0) {
                        PaymentOrderView orderView = new PaymentOrderView(activity);
                        orderView.setOrderInfo(chapterId, bookId, pay_type, result);
                        orderView.showVouchers(orderResult);
                        // Cleared only after the voucher view is shown, so a new lookup can start
                        // once this one has answered.
                        isRequesting = false;
                    } else {
                        onFailture(requestCode, data);
                    }
                } else {
                    onFailture(requestCode, data);
                }
            }


            @Override
            public void onFailture(int requestCode, Object data) {
                if (MagiRain.interceptMethod(this, new Object[]{requestCode, data},
                        "calranex/business/payment/orderpayment/manager/PaymentManager$1", "onFailture", "V",
                        "ILjava/lang/Object;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Clears the flag first, so a failed lookup never blocks the next getUsableVoucher
                // call.
                isRequesting = false;
                PaymentResultHolder.getInstance().setPaymentResult(result);
                // Without vouchers, the VIP order is dispatched directly with an empty string as
                // its last argument and code 0.
                PaymentDispatcher.dispatch(new VipOrder(chapterId, bookId, pay_type, ""), result, 0);
            }
        });
    }


    public void reOrder(Activity activity, String orderId, String bookId, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, orderId, bookId, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "reOrder", "V",
                "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
        }
    }

    public void reOrder(Activity activity, String chapterId, String bookId, String userId, String deviceId, String payType, String source, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, chapterId, bookId, userId, deviceId, payType, source, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "reOrder", "V",
                "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (checkOrder()) {
            return;
        }
    }

    public void continuePay(String orderId, String chapterId, String bookId, String userId, String deviceId, String contract_type, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{orderId, chapterId, bookId, userId, deviceId, contract_type, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "continuePay", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Storing these fields makes checkOrder return true from now on, as long as orderId or
        // chapterId is non-empty.
        setContinueOrderInfo(orderId, chapterId, bookId, userId, deviceId, contract_type);
        PaymentResultHolder.getInstance().setPaymentResult(result);
        // Continued orders use dispatch code 3, cancellations use 4, and the other orders here use
        // 0.
        PaymentDispatcher.dispatch(new ContinueOrder(orderId, chapterId, bookId, contract_type), result, 3);
    }

    /**
     * In this class only setContinueOrderInfo writes these fields, and checkOrder reads orderId
     * and chapterId.
     */
    public String orderId;
    public String chapterId;
    public String bookId;
    public String ownerId;
    public String payType;
    public String source;

    public void cancelPay(final Activity activity, final String orderId, final String bookId, final PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, orderId, bookId, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "cancelPay", "V",
                "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The dialog asks whether to cancel the payment, with "取消" (Cancel) on the negative button
        // and "确定" (OK) on the positive one.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定取消支付？");
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MagiRain.interceptMethod(this, new Object[]{v},
                        "calranex/business/payment/orderpayment/manager/PaymentManager$2", "onClick", "V",
                        "Landroid/view/View;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Buttons are told apart by their ids from uniform.custom.R. Negative only closes
                // the dialog; positive closes it and dispatches the cancellation.
                if (v.getId() == R.id.negative){
                    dialog.dismiss();
                }else if (v.getId() == R.id.positive){
                    dialog.dismiss();
                    // Calls the overload without an Activity, passing the orderId, bookId and
                    // result captured when the dialog was built.
                    cancelPay(orderId, bookId, result);
                }
            }
        });
        dialog.show();
    }

    public void cancelPay(String orderId, String bookId, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{orderId, bookId, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "cancelPay", "V",
                "Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PaymentResultHolder.getInstance().setPaymentResult(result);
        // Code 4, after storing the result in the holder as every dispatch here does.
        PaymentDispatcher.dispatch(new CancelOrder(orderId, bookId), result, 4);
    }

    public void payCollection(String bookId, String ownerId, String input, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId, ownerId, input, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "payCollection", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PaymentResultHolder.getInstance().setPaymentResult(result);
        // The order is built from bookId, ownerId and input, and dispatched with code 0.
        PaymentDispatcher.dispatch(new CollectionOrder(bookId, ownerId, input), result, 0);
    }


    public void setContinueOrderInfo(String orderId, String chapterId, String bookId, String ownerId, String payType, String source) {
        if (MagiRain.interceptMethod(this, new Object[]{orderId, chapterId, bookId, ownerId, payType, source},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "setContinueOrderInfo", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.orderId = orderId;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.ownerId = ownerId;
        this.payType = payType;
        this.source = source;
    }

    public boolean checkOrder() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderpayment/manager/PaymentManager", "checkOrder", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // TextUtils.isEmpty treats null as empty. Example: orderId null and chapterId "12" gives
        // true, while both null or "" gives false.
        if (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(chapterId)) {
            return true;
        }
        return false;
    }

    public void payChapter(String bookId, String chapterId, String ownerId, String userId, PaymentResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{bookId, chapterId, ownerId, userId, result},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "payChapter", "V",
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lservice/paywizard/payment/payment/PaymentResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        PaymentResultHolder.getInstance().setPaymentResult(result);
        // ChapterOrder receives bookId, chapterId, ownerId and userId in that order, and the
        // dispatch uses code 0.
        PaymentDispatcher.dispatch(new ChapterOrder(bookId, chapterId, ownerId, userId), result, 0);
    }

    public void showChapterBuy(Activity activity, String topAlbumId, String chapterId, String type, String vip) {
        if (MagiRain.interceptMethod(this, new Object[]{activity, topAlbumId, chapterId, type, vip},
                "calranex/business/payment/orderpayment/manager/PaymentManager", "showChapterBuy", "V",
                "Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null Activity or one that is not a FragmentActivity fails this test, and nothing is
        // shown.
        if (activity != null && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            ChapterPaymentFragment chapterPaymentFragment = new ChapterPaymentFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ChapterPaymentFragment.EXTRA_COLLECTION_ID, topAlbumId);
            bundle.putString(ChapterPaymentFragment.EXTRA_START_AUDIO_ID, chapterId);
            bundle.putString(ChapterPaymentFragment.EXTRA_ORDER_BY, type);
            chapterPaymentFragment.setArguments(bundle);
            // vip is passed as the fragment's tag in the support FragmentManager, not as an
            // argument in the bundle.
            chapterPaymentFragment.show(fm, vip);
        }
    }
}

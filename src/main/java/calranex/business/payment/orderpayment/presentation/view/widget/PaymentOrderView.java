/*
 * Lists the vouchers of a PaymentOrderResult in a dialog. When one is tapped, it dispatches a
 * VipOrder carrying that voucher through PaymentDispatcher. setOrderInfo must be called first,
 * because the chapter, book, pay type and result handler are read from the fields at tap time.
 */
package calranex.business.payment.orderpayment.presentation.view.widget;

import calranex.business.payment.orderpayment.data.model.PaymentOrderResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import service.paywizard.payment.PaymentDispatcher;
import service.paywizard.payment.order.model.VipOrder;
import service.paywizard.payment.payment.PaymentResult;
import uniform.custom.utils.PriceFormatter;

/**
 * 代金券选择：选一张后用代金券加钱包下单
 */
public class PaymentOrderView {

    private final Activity activity;
    private String chapterId;
    private String bookId;
    private String payType;
    private PaymentResult result;

    public PaymentOrderView(Activity activity) {
        this.activity = activity;
    }

    public void setOrderInfo(String chapterId, String bookId, String payType, PaymentResult result) {
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.payType = payType;
        this.result = result;
    }

    public void showVouchers(final PaymentOrderResult orderResult) {
        // voucherList must not be null. An empty list gives a dialog with no items.
        String[] names = new String[orderResult.voucherList.size()];
        for (int i = 0; i < names.length; i++) {
            PaymentOrderResult.Voucher voucher = orderResult.voucherList.get(i);
            // The rows keep voucherList's order, so the tapped index maps straight back to the
            // voucher.
            names[i] = voucher.name + "  ¥" + PriceFormatter.format(voucher.amount);
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择代金券")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String voucherId = orderResult.voucherList.get(which).voucherId;
                        // The fields are read at tap time, so a later setOrderInfo changes the
                        // order that is sent. The trailing 2 is passed to PaymentDispatcher as
                        // given.
                        PaymentDispatcher.dispatch(new VipOrder(chapterId, bookId, payType, voucherId), result, 2);
                    }
                })
                .show();
    }
}

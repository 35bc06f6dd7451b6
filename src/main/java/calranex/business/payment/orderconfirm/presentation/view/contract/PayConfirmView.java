/*
 * Callbacks the presenter makes on the screen after payment succeeds or is cancelled.
 */
package calranex.business.payment.orderconfirm.presentation.view.contract;

public interface PayConfirmView {
    /**
     * 支付成功
     */
    void paySuccess();

    /**
     * 支付取消
     */
    void payCancel();
}

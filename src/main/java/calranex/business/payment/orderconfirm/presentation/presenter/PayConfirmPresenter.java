/*
 * Connects payment callbacks to the confirm screen. The PaymentResult listener below is passed
 * into the payment call, and each outcome sends an event through EventDispatcher. While a view is
 * attached, success and cancel are also passed on to that view. The view is kept until onRelease
 * clears it, so callbacks that arrive after the screen is gone still send events but do not touch
 * the UI. orderId is set when the presenter is built and is sent with every success event.
 */
package calranex.business.payment.orderconfirm.presentation.presenter;

import android.content.Context;
import android.text.TextUtils;

import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;

import calranex.business.payment.orderconfirm.presentation.view.contract.PayConfirmView;
import service.interfaces.ServiceTransfer;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.interfaces.UniformTransfer;

public class PayConfirmPresenter {
    private PayConfirmView view;
    public String orderId;
    public PayConfirmPresenter(PayConfirmView view, String orderId) {
        this.view = view;
        this.orderId= orderId;
    }
    /**
     * Must be called when the screen is destroyed, because the listener can outlive it; every view
     * call below checks for this null.
     */
    public void onRelease() {
        view = null;
    }

    public PaymentResult paymentResultListener = new PaymentResult() {
        @Override
        public Context getContext() {
            // Returns the application context rather than an activity, so this callback keeps no
            // reference to the screen.
            return AppContextHolder.getInstance().appContext;
        }

        @Override
        public boolean onInterceptPayment() {
            return false;
        }

        @Override
        public boolean needStrictMode() {
            return true;
        }

        @Override
        public void paySuccess(Order order) {
            // The success event is sent before the view check, so it still goes out after the
            // screen has been released.
            EventDispatcher.getInstance().sendEvent(new Event(8, orderId));
            if (view != null) {
                view.paySuccess();
            }
        }

        @Override
        public void payCancel(Order order) {
            if (view != null) {
                view.payCancel();
            }
        }

        @Override
        public void payFailed(Order order) {
            if (order != null) {
                if (!TextUtils.isEmpty(order.getErrorMessage())) {
                    ToastUtils.show(order.getErrorMessage());
                }
                // error codes 1001 and 996 are handled like a successful payment
                if (order.getErrorCode() == 1001 || order.getErrorCode() == 996) {
                    EventDispatcher.getInstance().sendEvent(new Event(8, orderId));
                    if (view != null) {
                        view.paySuccess();
                    }
                    return;
                }
            }
            // Reached for any other error code or for a null order. The failure event carries the
            // order's trade serial number, or null when there is no order, and the view is not
            // told.
            EventDispatcher.getInstance().sendEvent(new Event(9, order != null ? order.getTradeSN() : null));
        }

        @Override
        public void dispatch(Order order, Trade trade, PaymentPattern paymentPattern, Payment payment) {
        }

        @Override
        public void cancelOrder(Order order) {
        }

        @Override
        public void reOrder(Order order) {
        }

        @Override
        public void payFailedFeedBack(Order order) {
            // Passes whichever activity is current to gotoKeFu, and that may not be the confirm
            // screen.
            ServiceTransfer.getInstance().getUfo().gotoKeFu(UniformTransfer.getInstance().getActivityService().getCurrentActivity());
        }
    };
}

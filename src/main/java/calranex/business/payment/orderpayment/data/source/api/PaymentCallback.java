/*
 * Receives voucher-request results, with the network request id and either the parsed data or the
 * raw failure text.
 */
package calranex.business.payment.orderpayment.data.source.api;

public interface PaymentCallback {
    void onSuccess(int requestCode, Object data);

    void onFailture(int requestCode, Object data);
}

/*
 * The contract for asking which vouchers apply to a chapter of a book for a given device and user.
 */
package calranex.business.payment.orderpayment.data.source.api;

public interface PaymentDataSource {
    void requestUsableVoucher(String chapterId, String bookId, String deviceId, String userId, PaymentCallback callback);
}

/*
 * Callbacks through which OrderListPresenter reports the accumulated orders, a load error, or the
 * end of paging.
 */
package calranex.business.payment.orderlist.presentation.view.contract;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import java.util.List;

public interface OrderListView {
    void onOrderDataReturn(List<OrderDetailEntity.OrderDetailItem> items);

    void onOrderDataError(Exception e);

    void noMoreData();
}

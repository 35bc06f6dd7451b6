/*
 * Loads the order list page by page through the GetOrderDetails use case and hands the view one
 * list that grows with each page. refreshOrderDetails goes back to page 1 and clears the held
 * items, and loadMoreOrderDetails moves to the next page. Both call getOrderDetails, which runs
 * the use case on the UseCaseHandler and answers the view from the callback. Only orders with
 * status "1" are kept. A page with fewer than 20 raw items, or an empty page, ends paging with
 * noMoreData, and errors go straight to onOrderDataError.
 */
package calranex.business.payment.orderlist.presentation.presenter;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;
import calranex.business.payment.orderlist.domain.GetOrderDetails;
import calranex.business.payment.orderlist.presentation.view.contract.OrderListView;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

public class OrderListPresenter {
    /**
     * May be null; both callbacks check it before touching the view.
     */
    private OrderListView view;
    private GetOrderDetails getOrderDetailsUseCase;
    private UseCaseHandler executor ;
    /**
     * Used both as the size asked for in each request and as the threshold that marks the last
     * page.
     */
    private final int pageSize = 20;
    /**
     * Holds every kept item from page 1 up to the current page. The same list object goes to the
     * view on each reply, and only refreshOrderDetails empties it.
     */
    private List<OrderDetailEntity.OrderDetailItem> orderDetails = new ArrayList<OrderDetailEntity.OrderDetailItem>();
    /**
     * Page numbers start at 1. After a refresh and two load-mores, pages 1, 2 and 3 have been
     * requested.
     */
    private int pageIndex = 1;

    public OrderListPresenter(OrderListView view, UseCaseHandler executor, GetOrderDetails getOrderDetailsUseCase){
        this.view = view ;
        this.executor = executor;
        this.getOrderDetailsUseCase = getOrderDetailsUseCase ;
    };

    private void getOrderDetails(int pageOrder, int pageSize){
        // When MagiRain.interceptMethod returns true for these arguments, MagiRain.doElseIfBody
        // runs and the method's own body is skipped. Every method below except the constructor
        // opens this way.
        if (MagiRain.interceptMethod(this, new Object[]{pageOrder, pageSize},
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "getOrderDetails", "V",
                "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The request carries only the page number and size. The result comes back later through
        // onSuccess or onError of this callback.
        executor.execute(getOrderDetailsUseCase, new GetOrderDetails.GetOrderDetailsRequest(pageOrder, pageSize), new UseCase.UseCaseCallback<GetOrderDetails.ResponseValue>() {
            @Override
            public void onSuccess(GetOrderDetails.ResponseValue response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/payment/orderlist/domain/GetOrderDetails$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (view != null){
                    // A null or empty page reports no more data; onOrderDataReturn is called only if
                    // nothing is held, so the view otherwise keeps what it already shows.
                    if (response.entity != null && response.entity.list != null && response.entity.list.size() > 0){
                        // only items with status "1" are shown
                        List<OrderDetailEntity.OrderDetailItem> items = new ArrayList<OrderDetailEntity.OrderDetailItem>();
                        for(OrderDetailEntity.OrderDetailItem orderDetail : response.entity.list){
                            if ("1".equals(orderDetail.status)){
                                items.add(orderDetail);
                            }
                        }
                        // Example: a page of 20 raw items with 12 of status "1" appends those 12
                        // and sends the whole list. Since 20 is not less than 20, paging stays
                        // open.
                        orderDetails.addAll(items);
                        view.onOrderDataReturn(orderDetails);
                        // Compares the raw page size, not the filtered count. A page of 15 items
                        // ends paging even if every one of them was kept.
                        if (response.entity.list.size() < pageSize){
                            view.noMoreData();
                        }

                    }else {
                        if (orderDetails.isEmpty()){
                            view.onOrderDataReturn(orderDetails);
                        }
                        // noMoreData comes after onOrderDataReturn, so the view's adapter already
                        // holds the empty list when it checks its item count.
                        view.noMoreData();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter$1", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                if (view != null){
                    view.onOrderDataError(e);
                }
            }
        });

    }

    public void refreshOrderDetails(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "refreshOrderDetails",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Resets and clears before requesting, so the reply is appended to an empty list and not
        // to stale pages.
        pageIndex = 1;
        orderDetails.clear();
        getOrderDetails(pageIndex, pageSize);
    }

    public void loadMoreOrderDetails(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "loadMoreOrderDetails",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Increments before requesting, so the first load-more after a refresh asks for page 2.
        pageIndex++;
        getOrderDetails(pageIndex, pageSize);
    }
}

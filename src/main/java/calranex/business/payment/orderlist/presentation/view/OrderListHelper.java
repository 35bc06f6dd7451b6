/*
 * Supplies the order list's dependencies: the shared UseCaseHandler and a new GetOrderDetails.
 * GetOrderDetails makes its own network request and needs no repository.
 */
package calranex.business.payment.orderlist.presentation.view;

import calranex.business.payment.orderlist.domain.GetOrderDetails;

import service.frame.executor.UseCaseHandler;

/**
 * 订单列表的用例提供
 */
public class OrderListHelper {

    public static UseCaseHandler provideUseCaseExecutor() {
        return UseCaseHandler.getInstance();
    }

    public static GetOrderDetails provideGetOrderDetails() {
        return new GetOrderDetails();
    }
}

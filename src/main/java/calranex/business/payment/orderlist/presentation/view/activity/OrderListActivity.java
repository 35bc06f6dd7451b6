/*
 * Shows the order history screen and acts as the OrderListView for OrderListPresenter. initViews
 * finds the views, builds the presenter from OrderListHelper's executor and use case, connects
 * pull-to-refresh and load-more to the presenter, and starts the first refresh. Each of the
 * presenter's three callbacks first stops the swipe indicators, then updates the adapter, the
 * load-more switch or the CommonPaddingView state. Load-more is turned off by noMoreData and by
 * errors. It is turned back on only by onRefresh and by the padding view's onDisableNetViewClicked
 * callback.
 */
package calranex.business.payment.orderlist.presentation.view.activity;

import calranex.business.payment.R;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;
import calranex.business.payment.orderlist.presentation.presenter.OrderListPresenter;
import calranex.business.payment.orderlist.presentation.view.OrderListHelper;
import calranex.business.payment.orderlist.presentation.view.adapter.OrderListAdapter;
import calranex.business.payment.orderlist.presentation.view.contract.OrderListView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.CommonLoadMoreFooterView;
import uniform.custom.widget.swiperefresh.CommonRefreshHeaderView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

/**
 * ARouter maps this path to the activity, and initViews calls ARouter's inject on it after the
 * base class has set up.
 */
@Route(path = "/orderList/page")
public class OrderListActivity extends BaseActivity implements OrderListView, View.OnClickListener,CommonPaddingView.PaddingViewListener, OnLoadMoreListener, OnRefreshListener {

    private CustomHeaderView headerView;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CommonPaddingView paddingView;
    private LinearLayoutManager layoutManager;
    private OrderListAdapter adapter;
    private OrderListPresenter presenter ;
    @Override
    protected Object getLayout() {
        // The base class declares Object, so the layout resource id is returned boxed as an
        // Integer. When interceptMethod returns true, the value of doReturnElseIfBody is returned
        // instead.
        return MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "getLayout",
                "Ljava/lang/Object;", "") ? MagiRain.doReturnElseIfBody()
                : Integer.valueOf(R.layout.payment_order_list_layout);
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        ARouter.getInstance().inject(this);
        headerView = (CustomHeaderView) findViewById(R.id.order_detail_header_view);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout_order_queue);
        CommonRefreshHeaderView refreshHeaderView = (CommonRefreshHeaderView) findViewById(R.id.swipe_refresh_header);
        CommonLoadMoreFooterView loadMoreFooterView = (CommonLoadMoreFooterView) findViewById(R.id.swipe_load_more_footer);
        paddingView = (CommonPaddingView) findViewById(R.id.order_detail_padding_view);
        // The activity passes itself as the view, so the presenter's replies arrive in
        // onOrderDataReturn, onOrderDataError and noMoreData below.
        presenter = new OrderListPresenter(this, OrderListHelper.provideUseCaseExecutor(), OrderListHelper.provideGetOrderDetails());

        // 设置刷新图标是否旋转
        refreshHeaderView.setRotate(true);
        loadMoreFooterView.setRotate(true);
        // The activity receives both gestures and forwards them to the presenter in onLoadMore and
        // onRefresh.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);
        adapter = new OrderListAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        headerView.titleView.setText(this.getString(R.string.payment_order_detail_bar));
        headerView.backView.setOnClickListener(this);
        // The padding view starts in state 2 before the first request. A reply later moves it to 3
        // on data, 1 on error, or 4 together with the empty text and image.
        paddingView.setPaddingViewListener(this).setViewState(2);
        // Runs last, so the adapter, listeners and padding view are all set before any reply tries
        // to use them.
        presenter.refreshOrderDetails();
    }

    private void loadComplete() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "loadComplete", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Clears both indicators, because the same callbacks end either a pull-to-refresh or a
        // load-more.
        if (swipeToLoadLayout != null){
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the header's back view is handled; any other clicked view does nothing.
        if(view == headerView.backView){
            finish();
        }
    }

    @Override
    public void onRefresh() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onRefresh", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Load-more is turned back on here because noMoreData or an error may have turned it off.
        // Without this, a list that reached its end could not page again after a refresh.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        this.presenter.refreshOrderDetails();
    }

    @Override
    public void onLoadMore() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onLoadMore", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.presenter.loadMoreOrderDetails();
    }

    @Override
    public void onOrderDataReturn(List<OrderDetailEntity.OrderDetailItem> items) {
        if (MagiRain.interceptMethod(this, new Object[]{items},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onOrderDataReturn",
                "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadComplete();
        if (adapter != null){
            // items is the presenter's accumulated list, so the adapter gets all pages so far, not
            // only the newest one.
            adapter.setData(items);
            paddingView.setViewState(3);
        }
    }

    @Override
    public void onOrderDataError(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "onOrderDataError",
                "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadComplete();
        if (swipeToLoadLayout != null){
            // After an error, scrolling can no longer request more pages until a refresh or
            // onDisableNetViewClicked turns load-more back on.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            paddingView.setViewState(1);
        }
    }

    @Override
    public void noMoreData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity", "noMoreData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadComplete();
        if (swipeToLoadLayout != null){
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        // The empty state appears only when the adapter has no rows, as after an empty first page.
        // A list that simply ran out keeps its rows on screen.
        if (adapter != null && adapter.getItemCount() <= 0){
            paddingView.setEmptyText(this.getString(R.string.payment_no_history_order)).setEmptyImage(R.drawable.order_list_empty).setViewState(4);
        }
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity",
                "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Does the same as onRefresh: turns load-more back on and restarts from page 1.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        presenter.refreshOrderDetails();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/payment/orderlist/presentation/view/activity/OrderListActivity",
                "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }
}

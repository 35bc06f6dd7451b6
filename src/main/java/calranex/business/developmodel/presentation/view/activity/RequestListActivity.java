/*
 * Lists recorded requests in a single-column RecyclerView. handleIntent sets up the list with an
 * empty adapter, then a ThreadUtils task loads records through ListDataSource into the data field
 * and posts a delayed message. The main-thread handler then passes data to the adapter.
 * Pull-to-refresh and load-more are switched off, and the handler is the only place the adapter
 * receives records, so this single load is what fills the list. The back arrow finishes the
 * activity.
 */
package calranex.business.developmodel.presentation.view.activity;

import calranex.business.developmodel.R;
import calranex.business.developmodel.data.model.RequestListEntity;
import calranex.business.developmodel.presentation.view.adapter.RequestListAdapter;
import calranex.business.developmodel.presentation.view.util.ListDataSource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;

@Route(path = "/develop1/request_list")
public class RequestListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared between the loading task, which writes it, and uiHandler, which reads it once the
     * message arrives.
     */
    List<RequestListEntity> data;
    private CustomHeaderView header;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter empty so the list can be attached before any records exist; the loaded
     * records arrive later through setData.
     */
    private List<RequestListEntity> entities;
    private RequestListAdapter requestAdapter;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/RequestListActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_request_list;
    }

    @Override
    protected boolean isSlideEnabled() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/presentation/view/activity/RequestListActivity", "isSlide", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (MagiRain.interceptMethod(this, new Object[]{msg},
                    "calranex/business/developmodel/presentation/view/activity/RequestListActivity$1", "handleMessage",
                    "V", "Landroid/os/Message;")) {
                MagiRain.doElseIfBody();
                return;
            }
            requestAdapter.setData(data);
            super.handleMessage(msg);
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/developmodel/presentation/view/activity/RequestListActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.handleIntent(intent);

        header = (CustomHeaderView) findViewById(R.id.custom_header_view);
        header.titleView.setText("请求列表");
        header.backView.setOnClickListener(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        // With both gestures off, the swipe layout only hosts the list.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        entities = new ArrayList<>();

        // A grid with a span count of 1 lays out one request per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        requestAdapter = new RequestListAdapter(this, entities);
        recyclerView.setAdapter(requestAdapter);

        // load the request records off the main thread, then refresh the list
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/developmodel/presentation/view/activity/RequestListActivity$2", "run", "V",
                        "")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                data = ListDataSource.getRequestList(60);
                // The message is posted only after getRequestList returns, so the 100 ms delay
                // counts from the end of the load.
                uiHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/developmodel/presentation/view/activity/RequestListActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else if (v == header.backView) {
            finish();
        }
    }
}

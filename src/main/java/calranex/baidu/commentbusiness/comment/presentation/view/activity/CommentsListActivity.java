/*
 * Paged list of comments for the document named by docId, with pull-to-refresh, load-more and an
 * empty-state view that offers retry. Two swipe layouts take turns: one holds the RecyclerView and
 * one holds a padding view, and updateEmptyState shows whichever fits the adapter's item count.
 * Tapping the input bar checks the user's comment status, first starting a login if needed.
 * pendingLogin makes sure only one of onSuccess or the type-1 login event runs that check. If the
 * status is not a duplicate, the editor opens for a result, and a RESULT_OK return reloads page 1.
 */
package calranex.baidu.commentbusiness.comment.presentation.view.activity;

import calranex.baidu.commentbusiness.R;
import calranex.baidu.commentbusiness.comment.data.model.CommentListEntity;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentStatus;
import calranex.baidu.commentbusiness.comment.presentation.presenter.CommentListPresenter;
import calranex.baidu.commentbusiness.comment.presentation.view.adapter.CommentListAdapter;
import calranex.baidu.commentbusiness.comment.presentation.view.CommentComponents;
import calranex.baidu.commentbusiness.comment.presentation.view.contract.CommentListView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import service.interfaces.IPassport;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragmentActivity;
import uniform.custom.utils.ToastUtils;
import uniform.custom.utils.ClickUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * CommentsEditActivity is reached from openEditor by its own route; this path is this list's.
 */
@Route(path = "/comment/page")
public class CommentsListActivity extends BaseFragmentActivity implements CommentListView, View.OnClickListener,
        IPassport.LoginListener, CommonPaddingView.PaddingViewListener {

    /**
     * Filled by the inject call in handleIntent, before initViews starts the first load with it.
     */
    @Autowired
    public String docId;

    private CommentListAdapter adapter;
    private SwipeToLoadLayout contentRefreshLayout;
    private SwipeToLoadLayout emptyRefreshLayout;
    private RecyclerView recyclerView;
    private CommentListPresenter presenter;
    /**
     * Number of the last page shown. Example: after pages 1 and 2 have loaded, pageIndex is 2 and
     * load-more asks for page 3. A refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request. hasMore compares result counts against it.
     */
    private int pageSize = 10;
    private CommonPaddingView paddingView;
    private CustomHeaderView headerView;

    /**
     * Set to 1 when the input bar starts a login. It is cleared by whichever of onSuccess, the
     * type-1 event or onFailure comes first, so the status check runs at most once per login.
     */
    private int pendingLogin = 0;
    /**
     * Registered in onCreate and removed in onDestroy. Event type 1 (a login) runs the status
     * check for docId, posted to the UI thread, when onSuccess has not run it for a login from
     * the input bar.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void onEvent(Event event) {
            if (event != null) {
                switch (event.getType()) {
                    case 1:
                        if (pendingLogin != 1) {
                            break;
                        }
                        pendingLogin = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.checkCommentStatus(docId);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventDispatcher.getInstance().registEvent(1, eventHandler);
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_list_comments;
    }

    @Override
    public void showComments(CommentListEntity.DataEntity list, boolean isRefresh) {
        // All refresh and load-more spinners stop before the result is applied, even for a null
        // list.
        contentRefreshLayout.setRefreshing(false);
        contentRefreshLayout.setLoadingMore(false);
        emptyRefreshLayout.setRefreshing(false);

        if (list != null) {
            // A refresh result replaces the list and resets the page. A load-more result is
            // appended and moves pageIndex forward, which happens only after a successful load.
            if (isRefresh) {
                pageIndex = 1;
                adapter.clear();
            } else {
                pageIndex++;
            }

            adapter.addComments(list.mList);

            // 判断是否有更多
            if (!hasMore(list.mList.size())) {
                contentRefreshLayout.setLoadMoreEnabled(false);
            } else {
                contentRefreshLayout.setLoadMoreEnabled(true);
            }

        }

        updateEmptyState();
    }

    /**
     * The exception is not shown. Stopping the spinners and re-running updateEmptyState lets an
     * empty list show the retry view.
     */
    @Override
    public void onLoadError(Exception e) {
        contentRefreshLayout.setRefreshing(false);
        contentRefreshLayout.setLoadingMore(false);
        emptyRefreshLayout.setRefreshing(false);

        updateEmptyState();
    }

    private boolean hasMore(int resultCount) {
        return resultCount >= pageSize;
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        reload();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {

        reload();
    }

    @Override
    public void onSendResult(CommentStatus status) {
        // Comparing ordinals amounts to comparing the enum constants. Every status other than a
        // duplicate opens the editor.
        if (status.ordinal() == CommentStatus.COMMENTS_DUPLICATE.ordinal()) {
            ToastUtils.showToast(getString(R.string.usercomment_dupilcate));
        } else {
            openEditor();
        }
    }

    @Override
    public void onSendError(Exception e) {

    }

    /**
     * The content layout's visibility is left as it is; updateEmptyState settles both layouts when
     * the load answers.
     */
    private void showLoading() {
        emptyRefreshLayout.setVisibility(View.VISIBLE);
        paddingView.setViewState(2);
    }

    /**
     * Used by the empty view's retry buttons and by the editor's RESULT_OK return. Taps within
     * 1000 ms under this class's simple name are skipped.
     */
    private void reload() {
        if (!ClickUtils.isFastClick(1000, getClass().getSimpleName())) {
            showLoading();
            pageIndex = 1;
            presenter.loadComments(docId, pageIndex, pageSize, true);
        }
    }

    private void initViews() {
        // The adapter starts empty, and showComments fills it.
        adapter = new CommentListAdapter(this, new ArrayList<>());
        presenter = new CommentListPresenter(this, CommentComponents.provideCommentRepository(),
                CommentComponents.provideUseCaseHandler(), CommentComponents.provideGetCommentList());
        headerView = (CustomHeaderView) findViewById(R.id.chv_cmtlist_header);
        headerView.setOnClickListener(this);

        contentRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutContent);
        emptyRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayoutEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Both swipe layouts hold a child with the swipe_target id. Searching inside
        // emptyRefreshLayout picks that layout's own child, the padding view.
        paddingView = (CommonPaddingView) emptyRefreshLayout.findViewById(R.id.swipe_target);
        contentRefreshLayout.setRefreshEnabled(true);
        contentRefreshLayout.setLoadMoreEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 is downward. When scrolling settles at the bottom, the content
                // layout is put into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    contentRefreshLayout.setLoadingMore(true);
                }
            }
        });

        contentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This asks for the next page without changing pageIndex. A failed load therefore
                // leaves pageIndex as it was, and the next attempt asks for the same page.
                presenter.loadComments(docId, pageIndex + 1, pageSize, false);
            }
        });

        contentRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both refresh listeners restart from page 1, so a pull on the empty view works
                // like one on the list.
                pageIndex = 1;
                presenter.loadComments(docId, pageIndex, pageSize, true);
            }
        });

        emptyRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadComments(docId, pageIndex, pageSize, true);
            }
        });

        // The first load is a refresh of page 1.
        presenter.loadComments(docId, pageIndex, pageSize, true);
    }

    @Override
    protected void handleIntent(Intent intent) {
        ARouter.getInstance().inject(this);

        TextView centerViewTitle = (TextView) this.findViewById(R.id.tv_center_title);
        centerViewTitle.setText(R.string.columnlist_user_comment);
        centerViewTitle.setVisibility(View.VISIBLE);

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon, the header and the back key all set RESULT_OK before closing.
                setResult(Activity.RESULT_OK, null);
                CommentsListActivity.this.finish();
            }
        });

        findViewById(R.id.comments_input_layout).setOnClickListener(this);

        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comments_input_layout) {
            // A logged-in user goes straight to the status check, whose result arrives at
            // onSendResult. Otherwise the flag is set so the check runs after login.
            if (PassportManager.getInstance().isLogin()) {
                presenter.checkCommentStatus(docId);
            } else {

                pendingLogin = 1;
                PassportManager passportManager = PassportManager.getInstance();
                passportManager.login(this);
            }
        } else if (view.getId() == R.id.chv_cmtlist_header) {
            setResult(Activity.RESULT_OK, null);
            finish();
        }
    }

    @Override
    public void onSuccess() {
        // Runs the check only when the login was started from the input bar, once.
        if (pendingLogin == 1) {
            pendingLogin = 0;
            if (null != presenter) {
                presenter.checkCommentStatus(docId);
            }
        }
    }

    @Override
    public void onFailure() {
        // Clearing the flag keeps a later login from another place from starting the status check.
        pendingLogin = 0;
    }

    private void updateEmptyState() {
        // With no items, the empty layout is shown and set up with its text, image and this retry
        // listener. With items, the content layout is shown. Visibility is only changed when it
        // differs.
        if (adapter.getItemCount() == 0) {
            if (contentRefreshLayout.getVisibility() != View.GONE) {
                contentRefreshLayout.setVisibility(View.GONE);
            }

            if (emptyRefreshLayout.getVisibility() != View.VISIBLE) {
                emptyRefreshLayout.setVisibility(View.VISIBLE);
            }
            paddingView.setPaddingViewListener(this).setEmptyText(getString(R.string.usercomment_is_empty))
                    .setEmptyImage(R.drawable.comment_empty_img)
                    .setViewState(4);
        } else {
            if (contentRefreshLayout.getVisibility() != View.VISIBLE) {
                contentRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (emptyRefreshLayout.getVisibility() != View.GONE) {
                emptyRefreshLayout.setVisibility(View.GONE);
            }
            paddingView.setViewState(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 0x3E9 is the request code openEditor uses. The editor returns RESULT_OK only after a
            // successful send, so only a sent comment reloads the list.
            case 0x3E9:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set and super still handles the key, so the screen closes as usual.
            setResult(Activity.RESULT_OK, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openEditor() {
        // The request code must match the case in onActivityResult for the reload to happen.
        ARouter.getInstance().build("/commentEdit/page").withString("docId", docId).navigation(this, 0x3E9);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler registered in onCreate, so login events stop reaching this screen
        // once it is destroyed.
        EventDispatcher.getInstance().unregistEvent(1, eventHandler);
    }
}

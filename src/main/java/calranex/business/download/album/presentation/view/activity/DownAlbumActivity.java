/*
 * Shows the downloaded albums and lets the user start or pause all downloads, delete one album, or
 * select several for a batch delete. AlbumPresenter does the loading and the operations and
 * reports back through the AlbumView callbacks, and each result callback reloads the list. The
 * activity also listens for dispatcher event type 10 and reloads on album or state events. It
 * stops listening while a start, pause or delete runs and listens again from the result callbacks
 * or after a load. A hidden back image marks delete mode, and the inherited deleting flag tells a
 * single-album delete from a batch delete.
 */
package calranex.business.download.album.presentation.view.activity;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AlbumItem;
import calranex.business.download.album.presentation.presenter.AlbumPresenter;
import calranex.business.download.album.presentation.view.AlbumConfig;
import calranex.business.download.album.presentation.view.contract.AlbumView;
import calranex.business.download.album.presentation.view.adapter.DownloadAlbumAdapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import service.download.event.AlbumDownloadEvent;
import service.download.event.DownloadStateEvent;
import service.download.database.DownloadDatabase;
import service.download.dialog.FlowDialogUtil;

import service.interfaces.ServiceTransfer;

import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.StorageUtil;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/download/album_list")
public class DownAlbumActivity extends DownBaseActivity implements AlbumView,
        DownloadAlbumAdapter.OnAdapterOperationListener, View.OnClickListener, EventHandler {

    /**
     * Passed with the 500 interval to ClickUtils.isFastClick, which decides whether a
     * bottom-action click is dropped as too fast.
     */
    private static final String TAG = DownAlbumActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    private AlbumPresenter presenter;
    private DownloadAlbumAdapter adapter;

    private ImageView backImage;
    private TextView spaceText;
    private TextView titleText;
    private TextView deleteAllText;
    private TextView cancelDeleteText;
    /**
     * Its label is also the state: onClick reads it to choose between start all and pause all, and
     * checkBottomActionVisible writes it.
     */
    private TextView bottomActionText;

    private LinearLayout hasDataLayout;
    private LinearLayout noDataLayout;

    /**
     * Only one of these two bottom bars shows at a time: the common bar holds the start/pause
     * action, the delete bar holds select-all and delete.
     */
    private LinearLayout commonStateLayout;
    private LinearLayout deleteStateLayout;

    private LinearLayout checkAllLayout;
    /**
     * Shows select-all state only. onItemCheck sets it from the adapter, and clicks go to
     * checkAllLayout instead.
     */
    private CheckBox checkAllBox;
    private TextView checkAllDescText;
    private TextView choiceCountText;
    private TextView deleteText;


    @Override
    protected Object getLayout() {
        return R.layout.activity_download_album;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The presenter is built here, so it must exist before onResume calls loadAlbums.
        presenter = new AlbumPresenter(this,
                AlbumConfig.provideUseCaseHandler(),
                AlbumConfig.provideLoadAlbums(),
                AlbumConfig.provideDeleteAlbums(),
                AlbumConfig.provideStartAll(),
                AlbumConfig.providePauseAll());

        backImage = (ImageView) findViewById(R.id.iv_back);
        cancelDeleteText = (TextView) findViewById(R.id.tv_delete_cancel);
        titleText = (TextView) findViewById(R.id.tv_title);
        bottomActionText = (TextView) findViewById(R.id.tv_bottom_action);
        spaceText = (TextView) findViewById(R.id.tv_space);
        deleteAllText = (TextView) findViewById(R.id.tv_delete_all);

        recyclerView = (RecyclerView) findViewById(R.id.rv_album_container);
        adapter = new DownloadAlbumAdapter(this, recyclerView);
        adapter.setOnAdapterOperationListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        hasDataLayout = (LinearLayout) findViewById(R.id.ll_has_data);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        commonStateLayout = (LinearLayout) findViewById(R.id.ll_state_common);
        deleteStateLayout = (LinearLayout) findViewById(R.id.ll_state_delete);
        checkAllLayout = (LinearLayout) findViewById(R.id.ll_check_all);
        checkAllBox = (CheckBox) findViewById(R.id.cb_check_all);
        checkAllDescText = (TextView) findViewById(R.id.tv_check_all_desc);
        choiceCountText = (TextView) findViewById(R.id.tv_choice_count);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        initEvent();
        // Runs last, so the base class creates its progress dialog after the views and presenter
        // are set up.
        initData();
    }

    private void initEvent() {
        backImage.setOnClickListener(this);
        cancelDeleteText.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);
        bottomActionText.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // The box cannot take clicks itself, so a tap reaches checkAllLayout. Its checked state
        // then changes only through the adapter's onItemCheck callback.
        checkAllBox.setClickable(false);
        checkAllBox.setLongClickable(false);
        checkAllBox.setFocusable(false);
        checkAllBox.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so the list also reflects changes made while the screen was in
        // the background.
        presenter.loadAlbums();
    }

    @Override
    public void onClick(View view) {

        // The cancel text is shown only in delete mode, so routing it through onBackPressed leaves
        // delete mode and does not close the screen.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.tv_delete_cancel) {
            onBackPressed();
            return;
        }

        if (view.getId() == R.id.tv_delete_all) {
            // an item with an opened menu is closed first
            if (adapter.getOpenedItemPosition() != -1) {
                adapter.closeItem(adapter.getOpenedItemPosition());
                return;
            }
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_batch_delete_click");
            refreshUiOnReadyToDelete();
            adapter.enterDeleteMode();
            return;
        }

        if (view.getId() == R.id.ll_check_all) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_select_all_click");
            // Toggles from the box's current state: a checked box unchecks every item, an
            // unchecked one checks every item. The adapter then calls onItemCheck to update the
            // box.
            if (checkAllBox.isChecked()) {
                adapter.uncheckAll();
            } else {
                adapter.checkAll();
            }
            return;
        }

        if (view.getId() == R.id.tv_bottom_action) {

            if (ClickUtils.isFastClick(500, TAG)) {
                return;
            }

            // The label text is read below, so a non-TextView sender is ignored.
            if (!(view instanceof TextView)) {
                return;
            }

            if (adapter.getOpenedItemPosition() != -1) {
                adapter.closeItem(adapter.getOpenedItemPosition());
                return;
            }

            // Without the storage permission a dialog is shown, and nothing is started, paused or
            // reloaded.
            if (checkSavePermission()) {
                // Listening stops before start or pause and resumes in refreshOnStartAll,
                // refreshOnPauseAll or onLoadSuccess. Every early return below registers again
                // itself, except the flow dialog's two allow choices, which rely on the start
                // callbacks.
                EventDispatcher.getInstance().unregistEvent(10, this);

                if ("全部开始".equals(((TextView) view).getText().toString())) {

                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_all_start_click");

                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.showToast("网络不可用，请检查网络");
                        EventDispatcher.getInstance().registEvent(10, this);
                        return;
                    }

                    // When flow is not allowed, starting waits for the dialog. Both allow choices
                    // start all, and cancel registers the download events again.
                    if (!DownloadDatabase.getInstance().isFlowAllowed(this)) {
                        FlowDialogUtil.showFlowDialog(this, new FlowDialogUtil.OnFlowDialogClickListener() {
                            @Override
                            public void onOnceClick() {//单次允许
                                presenter.startAll();
                            }

                            @Override
                            public void onAllClick() {//一直允许
                                presenter.startAll();
                            }

                            @Override
                            public void onCancelClick() {//取消
                                EventDispatcher.getInstance().registEvent(10, DownAlbumActivity.this);
                            }
                        });
                        return;
                    }

                    presenter.startAll();
                } else if ("全部暂停".equals(((TextView) view).getText().toString())) {
                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_all_pause_click");
                    presenter.pauseAll();
                }

                // Also runs for pause and for a label that matches neither case. The flow-dialog
                // path returns earlier and never gets here.
                presenter.loadAlbums();
            }
            return;
        }

        if (view.getId() == R.id.tv_delete) {

            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_batch_delete_delete_click");
            // Captured as final because the confirm listener uses it later. The deleting flag
            // stays false, so refreshOnDelete leaves delete mode afterwards.
            final List<String> selectedAlbums = adapter.getCheckedAlbums();
            if (selectedAlbums.size() == 0) {
                ToastUtils.showToast("请先选择要删除的专辑");
                return;
            } else {
                DialogBuilder.with(this)
                        .setMessage("确定删除所选专辑？")
                        .setNegativeText("取消")
                        .setPositiveText("确定")
                        .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                showDialog("删除中，请稍后");
                                // Listening stops during the delete so events do not trigger
                                // reloads mid-operation. refreshOnDelete registers again.
                                EventDispatcher.getInstance().unregistEvent(10, DownAlbumActivity.this);
                                presenter.deleteAlbums(selectedAlbums);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden back image means delete mode. The first back press restores the normal header
        // and bottom bar and clears adapter selection mode. Only a press outside delete mode
        // closes the activity.
        if (backImage.getVisibility() == View.GONE) {
            backImage.setVisibility(View.VISIBLE);
            cancelDeleteText.setVisibility(View.GONE);
            deleteAllText.setVisibility(View.VISIBLE);
            checkBottomActionVisible();
            titleText.setText("我的下载");
            adapter.exitDeleteMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Picks the bottom bar from the download database. Downloading or waiting tasks give pause
     * all, and paused or failed tasks give start all. Tasks in none of these states, or no tasks
     * at all, leave both bars hidden. The space text is refreshed only when tasks exist.
     */
    private void checkBottomActionVisible() {
        deleteStateLayout.setVisibility(View.GONE);
        commonStateLayout.setVisibility(View.GONE);
        if (DownloadDatabase.getInstance().hasTasks()) {
            if (DownloadDatabase.getInstance().hasDownloading() ||
                    DownloadDatabase.getInstance().hasWaiting()) {
                commonStateLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部暂停");
            } else if (DownloadDatabase.getInstance().hasPaused() ||
                    DownloadDatabase.getInstance().hasFailed()) {
                commonStateLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部开始");
            }
            spaceText.setText("已占用空间" + adapter.getUsedSpace() + "/剩余空间" + StorageUtil.formatSize(StorageUtil.getAvailableSize()));
        }
    }

    @Override
    public void onItemCheck(boolean checkAll, String totalSizeDesc) {
        choiceCountText.setText(totalSizeDesc);
        if (checkAll) {
            checkAllDescText.setText("全不选");
            checkAllBox.setChecked(true);
        } else {
            checkAllDescText.setText("全选");
            checkAllBox.setChecked(false);
        }
    }

    @Override
    public void onReadyToDelete() {
        refreshUiOnReadyToDelete();
    }

    @Override
    public void onItemDeleteClick(final List<String> selectAlbums) {

        ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_delete_click");
        DialogBuilder.with(this)
                .setMessage("确定删除所选专辑？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        deleting = true;
                        showDialog("删除中，请稍后");
                        EventDispatcher.getInstance().unregistEvent(10, DownAlbumActivity.this);
                        presenter.deleteAlbums(selectAlbums);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    /**
     * Switches the header and bottom bar into delete mode. onClick calls it directly, and
     * onReadyToDelete calls it when the adapter starts selection.
     */
    private void refreshUiOnReadyToDelete() {
        backImage.setVisibility(View.GONE);
        deleteAllText.setVisibility(View.GONE);
        cancelDeleteText.setVisibility(View.VISIBLE);
        commonStateLayout.setVisibility(View.GONE);
        deleteStateLayout.setVisibility(View.VISIBLE);
        titleText.setText("批量删除");
    }

    @Override
    public void onLoadSuccess(List<AlbumItem> list) {
        adapter.setData(list);

        // A null or empty list shows the empty layout and hides the delete-all entry.
        if (list == null || list.size() <= 0) {
            deleteAllText.setVisibility(View.GONE);
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // In delete mode the layouts are left alone so the delete bar stays visible. This
            // return also skips registering for events.
            if (backImage.getVisibility() == View.GONE) {
                return;
            }
            deleteAllText.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            checkBottomActionVisible();
        }
        // Events are registered here after every empty load and every normal-mode load. This
        // re-enables listening after the unregistering in onClick.
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onLoadFail(Exception e) {
        deleteAllText.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteSuccess() {
        refreshOnDelete();
    }

    @Override
    public void onDeleteFail(Exception e) {
        refreshOnDelete();
    }

    private void refreshOnDelete() {
        // a batch delete leaves the delete mode, a single delete stays
        if(! deleting) {
            onBackPressed();
        }
        deleting = false;
        // Reloads the list, resumes listening, closes the progress dialog and then resumes the
        // download queue. Downloads continue whether or not the delete succeeded.
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
        dismissDialog();
        DownloadDatabase.getInstance().resumeDownloadQueue(AppContextHolder.getInstance().context);
    }

    @Override
    public void onStartSuccess() {
        refreshOnStartAll();
    }

    @Override
    public void onStartFail(Exception e) {
        refreshOnStartAll();
    }

    private void refreshOnStartAll() {
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onPauseSuccess() {
        refreshOnPauseAll();
    }

    @Override
    public void onPauseFail(Exception e) {
        refreshOnPauseAll();
    }

    private void refreshOnPauseAll() {
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 10) {
            Object data = event.getData();
            if (data instanceof AlbumDownloadEvent) {
                presenter.loadAlbums();
            }
            if (data instanceof DownloadStateEvent) {
                presenter.loadAlbums();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches the activity after it is
        // destroyed.
        EventDispatcher.getInstance().unregistEvent(10, this);
        super.onDestroy();
    }

    /**
     * 检查存储权限
     * @return 是否有存储权限
     */
    public boolean checkSavePermission() {
        boolean result = true;
        if(!checkPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})){
            showPermissionDialog(getString(R.string.my_download_permission_tip), new String[]{getString(R.string.my_download_save_permission)});
            result = false;
        }
        return result;
    }
}

/*
 * Shows the downloaded audios of one album, named by the injected albumId and albumName, and lets
 * the user play an item, delete items singly or in batch, start or pause every download, or open
 * the download or album pages. handleIntent binds the views, builds the presenter and fills the
 * header. The list is reloaded through presenter.loadAudios on resume, on an order toggle, after
 * each start, pause or delete callback and on type-10 events. Batch-delete mode is marked by
 * ivBack being GONE, a state that onBackPressed and onLoadSuccess both test. While a delete runs,
 * the activity is unregistered from type-10 events and is registered again in refreshOnDelete.
 */
package calranex.business.download.album.presentation.view.activity;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AudioModel;
import calranex.business.download.album.presentation.presenter.DownloadAudioPresenter;
import calranex.business.download.album.presentation.view.AlbumConfig;
import calranex.business.download.album.presentation.view.adapter.DownloadAudioAdapter;
import calranex.business.download.album.presentation.view.contract.AlbumSelectView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.dialog.FlowDialogUtil;
import service.download.event.AlbumDownloadEvent;
import service.download.event.DownloadStateEvent;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.ClickUtils;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.DialogBuilder;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

@Route(path = "/download/audio_list")
public class DownAudioActivity extends DownBaseActivity implements AlbumSelectView, DownloadAudioAdapter.OnAdapterOperationListener, View.OnClickListener, EventHandler {
    /**
     * Key passed to ClickUtils.isFastClick so the bottom action button is throttled.
     */
    private static final String simpleName = DownAudioActivity.class.getSimpleName();
    private DownloadAudioPresenter presenter;
    private RecyclerView audioRecycler;
    private DownloadAudioAdapter adapter;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvDownloadMore;
    private TextView tvDeleteCancel;

    private TextView tvOrder;
    private TextView tvCount;
    private TextView tvDeleteAll;

    //通用状态
    private LinearLayout llStateCommon;
    //选择删除状态
    private LinearLayout llStateDelete;
    private TextView tvBottomAction;
    private TextView tvDownloadCount;

    private LinearLayout llCheckAll;
    private CheckBox cbCheckAll;
    private TextView tvCheckAllDesc;
    private TextView tvChoiceCount;
    private TextView tvDelete;

    private LinearLayout llHasData;
    private LinearLayout llNoData;

    /**
     * Sort order for every loadAudios call; onItemPlay also maps it to the player's sort value,
     * with true giving 0 and false giving 1.
     */
    private boolean descending = true;

    /**
     * Both fields are filled by the generated injector from intent extras with the same names and
     * stay null when an extra is missing.
     */
    @Autowired
    public String albumId;
    @Autowired
    public String albumName;

    @Override
    protected Object getLayout() {
        return R.layout.activity_download_audio;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // ARouter injection has to run before the presenter is built and before initData, because
        // both rely on albumId, and initData also needs albumName.
        super.handleIntent(intent);
        ARouter.getInstance().inject(this);
        presenter = new DownloadAudioPresenter(
                DownAudioActivity.this,
                AlbumConfig.provideUseCaseHandler(),
                AlbumConfig.provideGetAudios(),
                AlbumConfig.provideDeleteAudios(),
                AlbumConfig.provideStartAlbum(),
                AlbumConfig.providePauseAlbum(),
                AlbumConfig.provideCheckAlbumHadPay());
        audioRecycler = (RecyclerView) findViewById(R.id.rv_audio_container);
        adapter = new DownloadAudioAdapter(DownAudioActivity.this, audioRecycler);
        adapter.setOnAdapterOperationListener(this);
        audioRecycler.setLayoutManager(new LinearLayoutManager(this));
        audioRecycler.setAdapter(adapter);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvDownloadMore = (TextView) findViewById(R.id.tv_download_more);
        tvDeleteCancel = (TextView) findViewById(R.id.tv_delete_cancel);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDeleteAll = (TextView) findViewById(R.id.tv_delete_all);

        llStateCommon = (LinearLayout) findViewById(R.id.ll_state_common);
        llStateDelete = (LinearLayout) findViewById(R.id.ll_state_delete);
        tvBottomAction = (TextView) findViewById(R.id.tv_bottom_action);
        tvDownloadCount = (TextView) findViewById(R.id.tv_download_count);
        llCheckAll = (LinearLayout) findViewById(R.id.ll_check_all);
        cbCheckAll = (CheckBox) findViewById(R.id.cb_check_all);
        tvCheckAllDesc = (TextView) findViewById(R.id.tv_check_all_desc);

        tvChoiceCount = (TextView) findViewById(R.id.tv_choice_count);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        llHasData = (LinearLayout) findViewById(R.id.ll_has_data);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);

        // initData and initEvent use the views found above, so they must run after every
        // findViewById call.
        initData();
        initEvent();
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        tvDeleteAll.setOnClickListener(this);
        tvBottomAction.setOnClickListener(this);
        llCheckAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvDownloadMore.setOnClickListener(this);
        tvDeleteCancel.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        // The checkbox takes no taps of its own; the ll_check_all row handles the toggle, and
        // onItemCheck sets the checked state.
        cbCheckAll.setClickable(false);
        cbCheckAll.setLongClickable(false);
        cbCheckAll.setFocusable(false);
        cbCheckAll.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText(albumName);
        // The count comes straight from DownloadDatabase, not from the loaded list, so it is set
        // once here and not updated by later reloads.
        long count = DownloadDatabase.getInstance().getAudioCount(albumId);
        tvCount.setText("共" + count + "集");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from the player or download pages shows current
        // states.
        presenter.loadAudios(descending, albumId);
    }

    @Override
    public void onClick(View v) {
        //返回，删除取消
        if (v.getId() == R.id.iv_back || v.getId() == R.id.tv_delete_cancel) {
            onBackPressed();
        }
        //倒序
        else if (v.getId() == R.id.tv_order) {
            // The label is picked from the value before the flip: a click while descending is true
            // sets "倒序" and then switches to ascending.
            if (descending) {
                tvOrder.setText("倒序");
            } else {
                tvOrder.setText("正序");
            }
            descending = !descending;
            presenter.loadAudios(descending, albumId);
        }
        //批量删除
        else if (v.getId() == R.id.tv_delete_all) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_batch_delete_click");
            // getOpenedPosition() returns -1 when no row is swiped open; otherwise the first tap
            // only closes that row and does nothing else.
            if (adapter.getOpenedPosition() != -1) {
                adapter.closeItem(adapter.getOpenedPosition());
            } else {
                refreshUiOnReadyToDelete();
                adapter.enterDeleteMode();
            }
        }
        //全选
        else if (v.getId() == R.id.ll_check_all) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_select_all_click");
            // The checkbox's current state decides the action, so a fully checked list is
            // unselected and any other state selects every item.
            if (cbCheckAll.isChecked()) {
                adapter.unselectAll();
            } else {
                adapter.selectAll();
            }
        }
        //下载更多
        else if (v.getId() == R.id.tv_download_more) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_more_click");
            // As with batch delete, an open row is closed and the click ends there.
            if (adapter.getOpenedPosition() != -1) {
                adapter.closeItem(adapter.getOpenedPosition());
                return;
            }
            // The network check comes before the null check, so with no network the user gets a
            // toast even for an album that has no stored info.
            AlbumDownloadInfo info = DownloadDatabase.getInstance().getAlbumInfo(albumId);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show("网络不可用，请检查网络");
                return;
            }
            // With no stored album info, the download page opens with no login or payment check.
            if (info == null) {
                ARouter.getInstance().build("/album/download")
                        .withString("albumId", albumId)
                        .navigation(this);
                return;
            }
            // Pay types follow the labels below. A type outside 0, 1 and 2 matches no case, so the
            // click does nothing.
            switch (info.getPayType()) {
                //免费
                case 0:
                    ARouter.getInstance().build("/album/download")
                            .withString("albumId", albumId)
                            .navigation(this);
                    break;
                //分章购买
                case 1:
                    if (PassportManager.getInstance().isLogin()) {
                        ARouter.getInstance().build("/album/download")
                                .withString("albumId", albumId)
                                .navigation(this);
                    } else {
                        ToastUtils.show("分章购买专辑需要进行登陆下载！");
                    }
                    break;
                //付费
                case 2:
                    if (PassportManager.getInstance().isLogin()) {
                        if (info.isPaid()) {
                            ARouter.getInstance().build("/album/download")
                                    .withString("albumId", albumId)
                                    .navigation(this);
                        } else {
                            // Payment is unknown locally, so the server is asked;
                            // onAlbumHadPaySuccess or onAlbumHadPayFail closes this loading
                            // dialog.
                            showDialog("加载中，请稍后...");
                            presenter.checkAlbumHadPay(albumId);
                        }
                    } else {
                        ToastUtils.show("付费专辑请登陆进行购买！");
                    }
                    break;
            }
        }
        //底部按钮
        else if (v.getId() == R.id.tv_bottom_action) {
            // Two taps within 500 ms under the same key: the second one returns here.
            if (ClickUtils.isFastClick(500, simpleName)) {
                return;
            }
            if (!(v instanceof TextView)) return;
            if (adapter.getOpenedPosition() != -1) {
                adapter.closeItem(adapter.getOpenedPosition());
            } else {
                //开始下载
                if ("全部开始".equals(((TextView) v).getText().toString())) {
                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_all_start_click");
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.show("网络不可用，请检查网络");
                        return;
                    }
                    // When write permission is missing, checkSavePermission has already shown the
                    // permission dialog, so this only returns.
                    boolean hasPermission = checkSavePermission();
                    if (!hasPermission) {
                        return;
                    }
                    boolean flowAllowed = DownloadDatabase.getInstance().isFlowAllowed(this);
                    if (!flowAllowed) {
                        // Both the one-time and the always-allow choices start the album, and
                        // cancel does nothing. Because of the return that follows, the reload at
                        // the end of this branch is skipped and refreshOnStart handles it.
                        FlowDialogUtil.showFlowDialog(DownAudioActivity.this, new FlowDialogUtil.OnFlowDialogClickListener() {
                            @Override
                            public void onOnceClick() {
                                //一次性
                                presenter.startAlbum(albumId);
                            }

                            @Override
                            public void onAllClick() {
                                //所有允许
                                presenter.startAlbum(albumId);
                            }

                            @Override
                            public void onCancelClick() {
                                //取消
                            }
                        });
                        return;
                    }
                    presenter.startAlbum(albumId);
                }
                //暂停下载
                else if ("全部暂停".equals(((TextView) v).getText().toString())) {
                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_all_pause_click");
                    presenter.pauseAlbum(albumId);
                }
                // Both the start-all path without a flow dialog and pause-all reload here right
                // away, then reload again when the presenter's start or pause callback fires.
                presenter.loadAudios(descending, albumId);
            }
        }
        //批量删除的删除按钮
        else if (v.getId() == R.id.tv_delete) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_batch_delete_delete_click");
            // The selection is captured as a final list so the dialog callback deletes exactly
            // these ids, even if the selection changes while the dialog is open.
            final List<String> selected = adapter.getSelectedIds();
            if (selected.size() == 0) {
                ToastUtils.show("请先选择要删除的音频");
                return;
            }
            DialogBuilder.create(this)
                    .setMessage("确定删除所选音频？")
                    .setNegativeText("取消")
                    .setPositiveText("确定")
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            showDialog("删除中，请稍后");
                            // Type-10 events are ignored during the delete. refreshOnDelete
                            // registers the activity again on both success and failure.
                            EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                            // deleting is not set on this batch path, so refreshOnDelete sees
                            // false and calls onBackPressed to leave delete mode.
                            presenter.deleteAudios(albumId, selected);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    })
                    .show();
        }
        //进入专辑页
        else if (v.getId() == R.id.tv_title) {
            // In delete mode the title reads "批量删除", so a tap on it is ignored; otherwise the
            // album page opens.
            if (((TextView) v).getText().toString().equals("批量删除")) {
                return;
            }
            ARouter.getInstance().build("/album/page")
                    .withString("albumId", albumId)
                    .navigation(this);
        }
    }

    /**
     * Both bottom bars start hidden. The common bar shows only when unfinished audios exist and
     * either some are downloading or waiting ("全部暂停") or some are paused or failed ("全部开始"). For
     * example, 10 audios with 3 downloaded and one downloading show "全部暂停" and "3/10". With
     * unfinished audios in none of those states, both bars stay hidden.
     */
    private void checkBottomActionVisible() {
        llStateDelete.setVisibility(View.GONE);
        llStateCommon.setVisibility(View.GONE);
        if (DownloadDatabase.getInstance().hasUnfinishedAudios(albumId)) {
            int count = (int) DownloadDatabase.getInstance().getAudioCount(albumId);
            int downloadCount = (int) DownloadDatabase.getInstance().getDownloadedCount(albumId);
            if (DownloadDatabase.getInstance().hasDownloadingAudios(albumId) || DownloadDatabase.getInstance().hasWaitingAudios(albumId)) {
                llStateCommon.setVisibility(View.VISIBLE);
                tvBottomAction.setText("全部暂停");
                tvDownloadCount.setText(downloadCount + "/" + count);
            } else if (DownloadDatabase.getInstance().hasPausedAudios(albumId) || DownloadDatabase.getInstance().hasFailedAudios(albumId)) {
                llStateCommon.setVisibility(View.VISIBLE);
                tvBottomAction.setText("全部开始");
                tvDownloadCount.setText(downloadCount + "/" + count);
            }
        }
    }

    /**
     * Hiding ivBack is also what marks delete mode for onBackPressed and onLoadSuccess.
     */
    private void refreshUiOnReadyToDelete() {
        ivBack.setVisibility(View.GONE);
        tvDeleteCancel.setVisibility(View.VISIBLE);
        tvDeleteAll.setVisibility(View.GONE);
        llStateCommon.setVisibility(View.GONE);
        llStateDelete.setVisibility(View.VISIBLE);
        tvDownloadMore.setVisibility(View.GONE);
        tvTitle.setText("批量删除");
    }

    @Override
    public void onItemPlay(final AudioModel audio) {
        String path = audio.getFilePath();
        // Items with no file path are ignored; a path that points to a missing file leads to the
        // re-download dialog below.
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            // ThreadUtils.execute runs the page-number query and the navigation to the player,
            // with the album, audio, sort order and page index as extras.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    int sort;
                    if (descending) {
                        sort = 0;
                    } else {
                        sort = 1;
                    }
                    // The page index is computed for pages of 20 items in the current sort order.
                    int pn = DownloadDatabase.getInstance().getPageNumber(audio.getAlbumId(), audio.getAudioId(), 20, sort);
                    ARouter.getInstance().build("/player/page")
                            .withString("mode", "normal")
                            .withString("albumId", audio.getAlbumId())
                            .withString("audioId", audio.getAudioId())
                            .withInt("sort", sort)
                            .withInt("pn", pn)
                            .withInt("sourceType", 7)
                            .navigation(DownAudioActivity.this);
                }
            });
        } else {
            DialogBuilder.create(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("音频文件丢失，是否重新下载")
                    .setPositiveText("重新下载")
                    .setNegativeText("删除")
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            //重新下载
                            DownloadDatabase.getInstance().resetAudioTask(audio.getAudioId());
                            DownloadDatabase.getInstance().startDownload(DownAudioActivity.this, audio.getAlbumId(), audio.getAudioId());
                        }

                        @Override
                        public void onNegativeClick() {
                            List<String> list = new ArrayList<>();
                            list.add(audio.getAudioId());
                            // Setting deleting keeps refreshOnDelete from calling onBackPressed,
                            // which would otherwise close the activity when it is not in delete
                            // mode.
                            deleting = true;
                            showDialog("删除中，请稍后");
                            EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                            presenter.deleteAudios(albumId, list);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemDeleteClick(final List<String> audioIds) {
        ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_delete_click");
        DialogBuilder.create(this)
                .setMessage("确定删除所选音频？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Same flag as the missing-file delete: a single swipe delete must not
                        // trigger onBackPressed once it finishes.
                        deleting = true;
                        showDialog("删除中，请稍后");
                        EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                        presenter.deleteAudios(albumId, audioIds);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // A hidden ivBack means delete mode, so back restores the normal header and bottom bar and
        // leaves delete mode instead of closing the activity.
        if (ivBack.getVisibility() == View.GONE) {
            ivBack.setVisibility(View.VISIBLE);
            tvDeleteCancel.setVisibility(View.GONE);
            tvDownloadMore.setVisibility(View.VISIBLE);
            tvDeleteAll.setVisibility(View.VISIBLE);
            checkBottomActionVisible();
            tvTitle.setText(albumName);
            adapter.exitDeleteMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemCheck(boolean isAll, String count) {
        // The adapter reports whether every item is checked and passes the count text, which is
        // shown as given.
        tvChoiceCount.setText(count);
        if (isAll) {
            tvCheckAllDesc.setText("全不选");
            cbCheckAll.setChecked(true);
        } else {
            tvCheckAllDesc.setText("全选");
            cbCheckAll.setChecked(false);
        }
    }

    @Override
    public void onReadyToDelete() {
        refreshUiOnReadyToDelete();
    }

    @Override
    public void onEvent(Event event) {
        // Only type-10 events are handled. An AlbumDownloadEvent reloads only when its albumId
        // matches this album, while any DownloadStateEvent reloads whatever its album.
        if (event.getType() == 10) {
            if (event.getData() instanceof AlbumDownloadEvent) {
                AlbumDownloadEvent evt = (AlbumDownloadEvent) event.getData();
                if (!albumId.equals(evt.albumId)) {
                    return;
                }
                presenter.loadAudios(descending, albumId);
            }
            if (event.getData() instanceof DownloadStateEvent) {
                presenter.loadAudios(descending, albumId);
            }
        }
    }

    @Override
    public void onLoadSuccess(List<AudioModel> datas) {
        // The adapter gets the data even when it is null or empty; only the surrounding layout
        // changes by case.
        adapter.setData(datas);
        if (datas != null && datas.size() > 0) {
            // In delete mode this returns before the visibility updates and before the
            // registration at the end, so the batch-delete layout is left as it is.
            if (ivBack.getVisibility() == View.GONE) return;
            tvDeleteAll.setVisibility(View.VISIBLE);
            llHasData.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            checkBottomActionVisible();
        } else {
            llHasData.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        // Registration happens after every load outside delete mode, which also re-registers the
        // activity after the unregister done before deletes.
        EventDispatcher.getInstance().registEvent(10, DownAudioActivity.this);
    }

    @Override
    public void onLoadFail(Exception e) {
        llHasData.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteSuccess() {
        // Success and failure are handled the same way, so the list and dialog are refreshed
        // whatever the delete result.
        refreshOnDelete();
    }

    @Override
    public void onDeleteFail(Exception e) {
        refreshOnDelete();
    }

    private void refreshOnDelete() {
        // Only the batch path leaves deleting false, and there this call leaves delete mode. The
        // flag is then cleared for the next delete.
        if (!deleting) {
            onBackPressed();
        }
        deleting = false;
        presenter.loadAudios(descending, albumId);
        EventDispatcher.getInstance().registEvent(10, DownAudioActivity.this);
        dismissDialog();
        // The download queue resumes after every delete, even a failed one.
        DownloadDatabase.getInstance().resumeDownloadQueue(this);
    }

    @Override
    public void onStartSuccess() {
        // A start that fails still reloads the list and re-registers for events, the same as a
        // success.
        refreshOnStart();
    }

    @Override
    public void onStartFail(Exception e) {
        refreshOnStart();
    }

    private void refreshOnStart() {
        presenter.loadAudios(descending, albumId);
        EventDispatcher.getInstance().registEvent(10, DownAudioActivity.this);
    }

    @Override
    public void onPauseSuccess() {
        refreshOnPause();
    }

    @Override
    public void onPauseFail(Exception e) {
        // A pause that fails is handled the same way as a successful one.
        refreshOnPause();
    }

    private void refreshOnPause() {
        presenter.loadAudios(descending, albumId);
        EventDispatcher.getInstance().registEvent(10, DownAudioActivity.this);
    }

    @Override
    public void onAlbumHadPaySuccess(boolean pay) {
        dismissDialog();
        if (pay) { //专辑已购买
            // Pay state 1 is written so that a later "download more" tap sees the album as paid
            // and skips this server check.
            DownloadDatabase.getInstance().updatePayState(albumId, 1);
            ARouter.getInstance().build("/album/download")
                    .withString("albumId", albumId)
                    .navigation(this);
        } else {
            ToastUtils.show("付费专辑需要进行购买才能批量下载");
        }
    }

    @Override
    public void onAlbumHadPayFail(Exception e) {
        dismissDialog();
        ToastUtils.show("服务器异常，请稍后");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the dispatcher from delivering events to a
        // destroyed activity.
        EventDispatcher.getInstance().unregistEvent(10, this);
        super.onDestroy();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; otherwise it shows the permission
     * dialog and returns false, and the caller stops.
     */
    public boolean checkSavePermission() {
        boolean isPermission = checkPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        if (!isPermission) {
            String[] permissionNames = new String[]{getString(R.string.my_download_save_permission)};
            showPermissionDialog(getString(R.string.my_download_permission_tip), permissionNames);
            return false;
        }
        return true;
    }
}

/*
 * Shows one album's audio list, one page at a time, and lets the user pick items for batch
 * download. handleIntent injects albumId through ARouter, then initViews binds the views, builds
 * the adapter and presenter, requests page 1 and registers for dispatcher events of type 10;
 * onDestroy unregisters. The presenter reports back through the AlbumDownloadView callbacks, and
 * the adapter reports select-all changes and page picks through its two listener interfaces.
 * allSelected mirrors the select-all state across clicks, adapter callbacks and page changes.
 * Download events from the dispatcher are posted to the UI thread and turned into presenter
 * refreshes.
 */
package calranex.business.album.download.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.download.data.model.AlbumDownloadListResult;
import calranex.business.album.download.presentation.presenter.AlbumDownloadPresenter;
import calranex.business.album.download.presentation.view.contract.AlbumDownloadView;
import calranex.business.album.download.presentation.view.AlbumDownloadFactory;
import calranex.business.album.download.presentation.view.adapter.AlbumDownloadAudioAdapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.download.database.DownloadDatabase;
import service.download.event.AlbumDownloadEvent;
import service.download.event.AudioDownloadEvent;
import service.download.event.DownloadStateEvent;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.StorageUtil;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 音频列表
 */
@Route(path = "/album/download")
public class AlbumDownloadActivity extends BaseActivity implements AlbumDownloadView, AlbumDownloadAudioAdapter.AlbumDownloadAudioListener, AlbumDownloadAudioAdapter.OnPageSelectedListener,
        View.OnClickListener, CommonPaddingView.PaddingViewListener, EventHandler {

    protected RecyclerView recyclerView;
    AlbumDownloadAudioAdapter adapter;
    /**
     * Whether the page chooser is open; only togglePageSelect flips it, and it also swaps the
     * arrow icon and passes the new value to the adapter.
     */
    private boolean pageSelectOpen;
    /**
     * Select-all state kept here: the select-all icon and text flip it, onSelectAllChange
     * overwrites it with the adapter's value, onPageSelected resets it to false, and
     * addDownloadRefreshUi reads it.
     */
    private boolean allSelected;
    private int currentPage = 1;

    private TextView selectAllView;
    private TextView selectNumView;
    private TextView downloadView;
    private TextView remainSpaceView;
    private TextView selectView;
    private TextView totalView;

    private CustomHeaderView headerView;
    private CommonPaddingView paddingView;

    private LinearLayout selectAllLayout;


    /**
     * Null until initViews creates it; the header download-list button checks for null before
     * reading albumResult.
     */
    AlbumDownloadPresenter presenter;

    /**
     * Filled from the "albumId" intent extra by the ARouter injector; used for loading pages, for
     * navigation, and to filter AlbumDownloadEvents, where albumId.equals requires it to be
     * non-null.
     */
    @Autowired
    public String albumId;


    @Override
    protected Object getLayout() {
        // As in most methods here, when MagiRain.interceptMethod returns true the value from
        // MagiRain.doReturnElseIfBody is returned and the normal body is skipped.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_album_download;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.handleIntent(intent);
        // Must run before initViews, because loadData passes albumId to the presenter and
        // injection is what sets it.
        ARouter.getInstance().inject(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroy();
        // Pairs with the registration at the end of initViews so the dispatcher stops calling this
        // finished activity.
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    /**
     * Order matters: the adapter must exist before the presenter loads data, because
     * onAlbumDownloadSuccess writes into it, and the presenter must exist before loadData calls
     * it.
     */
    private void initViews() {
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_album_download_list);
        headerView = (CustomHeaderView) this.findViewById(R.id.chv_album_download_header);
        selectAllView = (TextView) this.findViewById(R.id.tv_album_download_select_all);
        downloadView = (TextView) this.findViewById(R.id.tv_album_download);
        selectNumView = (TextView) this.findViewById(R.id.tv_album_download_select_num);
        remainSpaceView = (TextView) this.findViewById(R.id.tv_album_download_all_size);
        paddingView = (CommonPaddingView) this.findViewById(R.id.swipe_target);
        selectView = (TextView) this.findViewById(R.id.tv_album_download_select);
        totalView = (TextView) this.findViewById(R.id.tv_album_download_total);
        selectAllLayout = (LinearLayout) this.findViewById(R.id.ll_album_download_select_all);
        // 导航条返回键
        headerView.backView.setOnClickListener(this);
        // 导航条下载
        headerView.rightTextView.setOnClickListener(this);
        // 队列 下拉选择
        selectView.setOnClickListener(this);
        // 下载按钮
        downloadView.setOnClickListener(this);
        // 队列 下拉选择
        selectView.setOnClickListener(this);
        // 全部选择 图标
        selectAllView.setOnClickListener(this);
        // 全部选择 文字
        selectAllLayout.setOnClickListener(this);

        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new AlbumDownloadAudioAdapter(this);
        adapter.setAlbumDownloadAudioListener(this);
        adapter.setOnPageSelectedListener(this);
        // Free storage is read and formatted once here; nothing else on this screen updates this
        // text afterwards.
        remainSpaceView.setText(getString(R.string.album_download_remain_space,
                StorageUtil.formatSize(StorageUtil.getAvailableSize())));
        headerView.titleView.setText(getString(R.string.album_download_batch_download));
        headerView.rightTextView.setVisibility(View.VISIBLE);
        headerView.rightTextView.setText(getString(R.string.album_download_downloading));
        headerView.backView.setImageResource(R.drawable.ic_album_download_cancel);
        recyclerView.setAdapter(adapter);


        // The activity is passed as the presenter's view, so its load results return through
        // onAlbumDownloadSuccess and onAlbumDownloadFail.
        presenter = new AlbumDownloadPresenter(this, AlbumDownloadFactory.provideRepository());

        loadData();

        // 注册下载任务的监听
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Views are matched by identity against the fields bound in initViews; a view that matches
        // none is ignored.
        if (v == headerView.backView) {
            // 关闭返回键 关闭页面
            this.finish();
        } else if (v == headerView.rightTextView) {
            // 点击下载按钮 ->跳转下载后的列表
            ServiceTransfer.getInstance().getCtj().addAct("album_download_my_download_click");
            // Navigation happens only once the presenter holds an albumResult, since the album
            // name comes from it; before that the tap is only recorded.
            if (presenter != null && presenter.albumResult != null) {
                ARouter.getInstance().build("/download/audio_list")
                        .withString("albumId", albumId)
                        .withString("albumName", presenter.albumResult.albumInfo.collectionName)
                        .navigation();
            }
        } else if (v == downloadView) {
            // 点击选择开始下载
            if (checkSavePermission()) {
                //点击下载按钮
                ServiceTransfer.getInstance().getCtj().addAct("album_download_download_click");
                // With nothing selected the toast tells apart a fully downloaded page from an
                // empty selection, and the method returns without calling the presenter.
                if (adapter.getSelectedCount() == 0) {
                    if (adapter.isAllDownloaded()) {
                        ToastUtils.show(getString(R.string.album_download_current_page_all_download));
                    } else {
                        ToastUtils.show(getString(R.string.album_download_no_select_audio));
                    }
                    return;
                }
                // The adapter's whole current list is passed, not only a count of the selected
                // items.
                presenter.download(AlbumDownloadActivity.this, adapter.getAudioList());
            }
        } else if (v == selectView) {
            ServiceTransfer.getInstance().getCtj().addAct("album_download_select_click");
            togglePageSelect();
            // After the chooser is toggled the list jumps back to its first row.
            recyclerView.scrollToPosition(0);
        } else if (v == selectAllView) {
            //点击全部选择
            ServiceTransfer.getInstance().getCtj().addAct("album_download_all_select_click");
            if (adapter != null) {
                // The icon and the text row run the same toggle, so tapping either one twice
                // returns to the starting state.
                allSelected = !allSelected;
                adapter.setAllSelected(allSelected);
            }
        } else if (v == selectAllLayout) {
            //点击全部选择
            ServiceTransfer.getInstance().getCtj().addAct("album_download_all_select_click");
            if (adapter != null) {
                allSelected = !allSelected;
                adapter.setAllSelected(allSelected);
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Other event types are ignored; the payload's class then picks one of three branches.
        if (10 == event.getType()) {
            // Held in a final local so the anonymous Runnables below can capture it.
            final Object data = event.getData();

            if (data instanceof AudioDownloadEvent) {
                // Each branch does its work inside ThreadUtils.runOnUiThread, so the presenter and
                // adapter are called from the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$1",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        AudioDownloadEvent event = (AudioDownloadEvent) data;
                        // Only audio states -1 and -2 refresh the download status; every other
                        // state is dropped.
                        if (event.state == -1 || event.state == -2) {

                            presenter.refreshDownloadStatus();
                        }
                    }
                });
            } else if (data instanceof DownloadStateEvent) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$2",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        DownloadStateEvent event = (DownloadStateEvent) data;
                        // Only state -1 triggers a refresh; other values fall through the switch
                        // without action.
                        switch (event.state) {
                            case -1:
                                presenter.refreshDownloadStatus();
                                break;
                        }
                    }
                });
            } else if (data instanceof AlbumDownloadEvent) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$3",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        AlbumDownloadEvent event = (AlbumDownloadEvent) data;
                        // Events for other albums are ignored, and for this album only
                        // STATE_DELETED is handled, passing the current list, download id and
                        // state to the presenter.
                        if (AlbumDownloadActivity.this.albumId.equals(event.albumId)) {
                            if (event.state == DownloadDatabase.STATE_DELETED) {
                                presenter.refreshAudioStatus(adapter.getAudioList(), event.downloadId, event.state);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Styles the download button and select-all icon in three cases: allSelect with
     * hasNotDownloadAudio gives color_1f000000 and the gray icon, allSelect without it gives
     * color_1fbc6f and the checked icon, and no allSelect gives color_1fbc6f and the unchecked
     * icon; e.g. (true, false) gives a green button and a checked icon.
     */
    private void setAllSelect(boolean allSelect, boolean hasNotDownloadAudio) {
        if (MagiRain.interceptMethod(this, new Object[]{allSelect, hasNotDownloadAudio},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "setAllSelect", "V",
                "ZZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (allSelect) {
            if (hasNotDownloadAudio) {
                downloadView.setBackgroundColor(getResources().getColor(R.color.color_1f000000));
                selectAllView.setBackgroundResource(R.drawable.ic_album_download_select_gray);
            } else {
                downloadView.setBackgroundColor(getResources().getColor(R.color.color_1fbc6f));
                selectAllView.setBackgroundResource(R.drawable.ic_album_download_select);
            }
        } else {
            downloadView.setBackgroundColor(getResources().getColor(R.color.color_1fbc6f));
            selectAllView.setBackgroundResource(R.drawable.ic_album_download_unselect);
        }
    }

    private void loadData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "loadData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The listener is registered before the request, and view state 2 is set while the load
        // runs; success later sets 3 and failure sets 1.
        paddingView.setPaddingViewListener(this).setViewState(2);
        // Always asks for page 1, including when the retry callback calls this method.
        presenter.loadAlbumDownload(albumId, 1);
    }

    private void togglePageSelect() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "togglePageSelect",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Each call flips the chooser, so a single call both opens and closes it.
        pageSelectOpen = !pageSelectOpen;
        Drawable selectDraws = getResources().getDrawable(pageSelectOpen ?
                R.drawable.ic_album_download_queue_select_open : R.drawable.ic_album_download_queue_select_close);
        selectDraws.setBounds(0, 0, selectDraws.getMinimumWidth(), selectDraws.getMinimumHeight());
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectDraws, null);
        adapter.setPageSelectOpen(pageSelectOpen);
    }

    /**
     * Replaces the list with the loaded page and passes pageSize, total and the presenter's
     * current page to the adapter so it can build its page choices.
     */
    @Override
    public void onAlbumDownloadSuccess(AlbumDownloadListResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{result},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "getAlbumDownloadSuccess", "V", "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        adapter.setAudioList(result.audioList);
        adapter.setPageInfo(result.pageSize, result.total, presenter.getCurrentPage());
        totalView.setText(getString(R.string.album_download_total, result.total));
        selectView.setText(presenter.getPageTitle());
        selectView.setText(presenter.getPageTitle());
        // View state 3 is set only after the list and page title are in place.
        paddingView.setViewState(3);
    }

    @Override
    public void onAlbumDownloadFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "getAlbumDownloadFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Failure only changes the view state; onDisableNetViewClicked, part of the listener
        // registered in loadData, reloads page 1.
        paddingView.setViewState(1);
    }

    @Override
    public void addDownloadRefreshUi() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "addDownloadRefreshUi", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // 下载某个音频后对ui进行变化
        if (allSelected) {
            downloadView.setBackgroundColor(getResources().getColor(R.color.color_1f000000));
            selectAllView.setBackgroundResource(R.drawable.ic_album_download_select_gray);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void batchRefreshDownloadStatus(AlbumDownloadListResult result) {
        if (MagiRain.interceptMethod(this, new Object[]{result},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "batchRefreshDownloadStatus", "V",
                "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        adapter.setAudioList(result.audioList);
    }

    @Override
    public void singleRefreshDownloadStatus(String downloadID, int state) {
        if (MagiRain.interceptMethod(this, new Object[]{downloadID, state},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "singleRefreshDownloadStatus", "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        if (adapter != null) {
            adapter.updateDownloadStatus(downloadID, state);
        }
    }

    @Override
    public void onSelectAllChange(boolean selected, boolean hasNotDownloadAudio) {
        if (MagiRain.interceptMethod(this, new Object[]{selected, hasNotDownloadAudio},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onSelectAllChange",
                "V", "ZZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        allSelected = selected;
        setAllSelect(selected, hasNotDownloadAudio);
        int count = adapter.getSelectedCount();
        String selectedSize = adapter.getSelectedSize();

        // E.g. 3 selected items show the formatted count and size text; a count of 0 hides the
        // text entirely.
        if (count > 0) {
            selectNumView.setVisibility(View.VISIBLE);
            selectNumView.setText(
                    getString(R.string.album_download_select_num_and_size,
                            count, selectedSize));
        } else {
            selectNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisableNetViewClicked(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        loadData();
    }

    @Override
    public void onNewStyleBtnClicked(View v) {
        // No action beyond the MagiRain interception check.
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onPageSelected(int page) {
        if (MagiRain.interceptMethod(this, new Object[]{page},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onPageSelected",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }

        // Picking the page already shown skips the reload; a different page loads it, clears
        // allSelected and restyles the select-all controls right away, before the new page
        // arrives.
        if (presenter.getCurrentPage() != page) {
            presenter.loadAlbumDownload(albumId, page);
            allSelected = false;
            if (adapter != null) {
                setAllSelect(allSelected, adapter.isAllDownloaded());
            }
        }
        // Runs in both cases, so picking a page also flips the chooser, e.g. current page 2, pick
        // 2: no reload, chooser toggled.
        togglePageSelect();
    }

    /**
     * Returns true when write storage permission is granted; otherwise shows a dialog with the tip
     * and permission name and returns false, and callers must stop on false.
     */
    public boolean checkSavePermission() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "checkSavePermission", "Z", "")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        if (!checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            showPermissionDialog(getString(R.string.album_download_permission_tip)
                    , new String[]{getString(R.string.album_download_save_permission)});
            return false;
        }
        return true;
    }
}

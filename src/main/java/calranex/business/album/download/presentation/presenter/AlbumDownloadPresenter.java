/*
 * Loads one page of an album's audios from AlbumRepository and converts it into the download page
 * model. Each row is marked with its state from DownloadDatabase. The converted page is kept in
 * albumResult and reused by download, the page title and status refreshes, so a load must succeed
 * before download is called. Selected rows become DownloadRecords started in the database; states
 * are then re-read and the view is told to refresh.
 */
package calranex.business.album.download.presentation.presenter;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;
import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.presenter.AlbumPageModel;
import calranex.business.album.download.data.model.AlbumDownloadListResult;
import calranex.business.album.download.data.model.AlbumInfo;
import calranex.business.album.download.data.model.DownloadAudio;
import calranex.business.album.download.presentation.view.contract.AlbumDownloadView;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;

/**
 * 批量下载：按页取专辑音频，标出本地下载状态，把选中的交给下载队列
 */
public class AlbumDownloadPresenter {

    /**
     * Null until the first successful load; replaced by each later load.
     */
    public AlbumDownloadListResult albumResult;

    private final AlbumDownloadView view;
    private final AlbumRepository repository;
    private final AlbumPageModel pageModel = new AlbumPageModel();
    /**
     * Page index as returned by the repository, not as requested.
     */
    private int currentPage = 1;

    public AlbumDownloadPresenter(AlbumDownloadView view, AlbumRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadAlbumDownload(String albumId, int page) {
        // Always sort 0 with no target audio, so this list uses the default order whatever the
        // catalogue tab shows.
        repository.loadAudios(albumId, "", page, 0, new AlbumRepository.Callback<AlbumQueueListResult>() {
            @Override
            public void onSuccess(AlbumQueueListResult data) {
                currentPage = data.pageIndex;
                albumResult = toResult(data);
                view.onAlbumDownloadSuccess(albumResult);
            }

            @Override
            public void onFail(Exception e) {
                view.onAlbumDownloadFail(e);
            }
        });
    }

    private AlbumDownloadListResult toResult(AlbumQueueListResult data) {
        AlbumDownloadListResult result = new AlbumDownloadListResult();
        AlbumInfo info = new AlbumInfo();
        info.albumId = data.colId;
        info.collectionName = data.collectionName;
        info.coverUrl = data.coverUrl;
        info.needBuy = data.isNeedBuy;
        info.hasPaid = data.hasPaid;
        // Price type 3 is mapped to 1; any other value is copied unchanged.
        info.payType = data.priceType == 3 ? 1 : data.priceType;
        result.albumInfo = info;
        // The page size is the shared constant, not a value from the response.
        result.pageSize = AlbumPageModel.PAGE_SIZE;
        result.total = data.totalAudioNum;
        result.audioList = new ArrayList<>();
        for (int i = 0; i < data.audios.size(); i++) {
            AudioEntity entity = data.audios.get(i);
            DownloadAudio audio = new DownloadAudio();
            audio.audioId = entity.mAudioId;
            audio.name = entity.mName;
            audio.coverUrl = entity.mPhotoUrl;
            audio.duration = entity.mAudioDuration;
            audio.size = entity.mAudioSize;
            audio.trial = entity.trial;
            audio.isNeedBuy = entity.isNeedBuy;
            audio.hasPaid = entity.hasPaid;
            // The index runs on across pages: the first row of page p gets (p-1)*PAGE_SIZE+1.
            audio.index = (data.pageIndex - 1) * AlbumPageModel.PAGE_SIZE + i + 1;
            audio.url = entity.transToAudioTile().mUrl;
            result.audioList.add(audio);
        }
        // States are filled in only after every row exists.
        readStates(result.audioList);
        return result;
    }

    private static void readStates(List<DownloadAudio> audios) {
        for (DownloadAudio audio : audios) {
            DownloadRecord record = DownloadDatabase.getInstance().getRecord(audio.audioId);
            // An audio with no record gets STATE_NONE; otherwise it takes the record's state.
            audio.state = record == null ? DownloadDatabase.STATE_NONE : record.state;
            // A row whose new state makes it unselectable loses its check; fresh rows start
            // unchecked and stay so.
            audio.selected = audio.selected && audio.canSelect();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getPageTitle() {
        return "选集（" + pageModel.pageText(currentPage, albumResult == null ? 0 : albumResult.total) + "）";
    }

    /** 选中的音频加入下载队列 */
    public void download(Activity activity, List<DownloadAudio> audios) {
        // Reads from the last loaded page, so this must run only after a successful load.
        AlbumInfo info = albumResult.albumInfo;
        AlbumDownloadInfo album = new AlbumDownloadInfo();
        album.albumId = info.albumId;
        album.albumName = info.collectionName;
        album.coverUrl = info.coverUrl;
        album.needBuy = info.needBuy;
        album.hadBuy = info.hasPaid;
        album.priceType = info.payType;
        for (DownloadAudio audio : audios) {
            // Only checked rows are queued, and each is unchecked once started.
            if (!audio.selected) {
                continue;
            }
            DownloadRecord record = new DownloadRecord();
            record.albumId = info.albumId;
            record.audioId = audio.audioId;
            record.title = audio.name;
            record.coverUrl = audio.coverUrl;
            record.duration = audio.duration;
            record.trial = audio.trial;
            record.size = audio.size;
            record.url = audio.url;
            record.index = audio.index;
            DownloadDatabase.getInstance().start(activity, record, album);
            audio.selected = false;
        }
        // States are re-read so newly queued rows show their queue state and become unselectable.
        readStates(audios);
        view.addDownloadRefreshUi();
    }

    public void refreshDownloadStatus() {
        if (albumResult != null) {
            // Nothing happens before the first load; otherwise the whole cached page is re-read
            // and handed over.
            readStates(albumResult.audioList);
            view.batchRefreshDownloadStatus(albumResult);
        }
    }

    public void refreshAudioStatus(List<DownloadAudio> audios, String downloadId, int state) {
        // Only forwards the id and new state to the view for a single-row update.
        view.singleRefreshDownloadStatus(downloadId, state);
    }
}

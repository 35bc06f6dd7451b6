/*
 * Loads one page of an album's play queue, either from the server through PlayRestApi or, in
 * PlayManager's offline mode, from download records in DownloadDatabase. Both paths give a
 * PlayQueueListEntity whose audios each carry the page they came from, and PlayManager uses these
 * numbers to find the first and last loaded page. The online answer reaches the callback later,
 * while the offline one is delivered before loadQueue returns.
 */
package calranex.business.mediaplay.play.data.repository;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.manager.PlayManager;
import service.download.database.DownloadDatabase;
import service.download.database.model.AlbumDownloadInfo;
import service.download.database.model.DownloadRecord;

/**
 * 播放列表：专辑音频按页（每页 20 条）读取
 */
public class PlayQueueRepository {

    private static final int PAGE_SIZE = 20;

    public interface LoadQueueCallback {
        void onQueueLoaded(PlayQueueListEntity entity);

        void onQueueFailed(Exception e);
    }

    /**
     * pageIndex -1 asks for the page that holds audioId; sortOrder -1 asks for the album's own
     * order. Every audio of the answer gets the answered page number.
     */
    public void loadQueue(String albumId, String audioId, int pageIndex, int sortOrder, final LoadQueueCallback callback) {
        if (PlayManager.getInstance().isOffline()) {
            // The offline answer is built at once and handed to the callback on the caller's
            // thread.
            callback.onQueueLoaded(loadDownloaded(albumId, audioId, pageIndex, sortOrder));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Null ids go out as empty strings, so every parameter is always sent.
        params.put("album_id", albumId == null ? "" : albumId);
        params.put("audio_id", audioId == null ? "" : audioId);
        params.put("pn", String.valueOf(pageIndex));
        params.put("sort", String.valueOf(sortOrder));
        // The page size is sent as a literal equal to PAGE_SIZE, which the offline path uses.
        params.put("rn", "20");
        PlayRestApi.request("/calranex/play/queue", params, new PlayRestApi.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                PlayQueueListEntity entity = data.toJavaObject(PlayQueueListEntity.class);
                for (AudioEntity audio : entity.audios) {
                    // Stamping each audio with its page keeps the page numbers right after
                    // PlayManager merges pages into one list.
                    audio.pageIndex = entity.pageIndex;
                }
                callback.onQueueLoaded(entity);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onQueueFailed(e);
            }
        });
    }

    /**
     * Offline (downloads): the page of the album's download records, sorted as the download list
     * (sortOrder 0 newest first, 1 oldest first), with the album as it was saved.
     */
    private static PlayQueueListEntity loadDownloaded(String albumId, String audioId, int pageIndex, int sortOrder) {
        DownloadDatabase db = DownloadDatabase.getInstance();
        // The flag is true only for sortOrder 0, so -1 is read the same as 1.
        List<DownloadRecord> records = db.getRecords(albumId, sortOrder == 0);
        PlayQueueListEntity entity = new PlayQueueListEntity();
        entity.totalAudioNum = records.size();
        // Ceiling division: 41 records give (41 + 19) / 20 = 3 pages, and 0 records give 0 pages.
        entity.totalPageNum = (records.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        entity.currentOrder = sortOrder;
        // A page below 1, such as -1, means the page that holds audioId, looked up in the
        // database.
        int page = pageIndex < 1 ? db.getPageNumber(albumId, audioId, PAGE_SIZE, sortOrder) : pageIndex;
        // Clamped to 1..totalPageNum: page 5 of 3 becomes 3; with no records min gives 0 and max
        // lifts it to 1, so the slice below is empty.
        entity.pageIndex = Math.max(1, Math.min(page, entity.totalPageNum));
        AlbumDownloadInfo info = db.getAlbumInfo(albumId);
        if (info != null) {
            AlbumEntity album = new AlbumEntity();
            album.colId = info.albumId;
            album.collectionName = info.albumName;
            album.coverUrl = info.coverUrl;
            album.isNeedPay = info.needBuy;
            album.hasPaid = info.hadBuy;
            album.priceType = info.priceType;
            entity.albumEntity = album;
        }
        // The page's slice with its end capped at the list size: page 3 of 41 records covers
        // indices 40 and 41 (subList 40 to 41 exclusive end 41).
        for (DownloadRecord record : records.subList((entity.pageIndex - 1) * PAGE_SIZE,
                Math.min(entity.pageIndex * PAGE_SIZE, records.size()))) {
            AudioEntity audio = new AudioEntity();
            audio.mAudioId = record.audioId;
            audio.mName = record.title;
            audio.mPhotoUrl = record.coverUrl;
            audio.mAudioDuration = record.duration;
            audio.trial = record.trial;
            audio.mAudioUrl = record.url;
            audio.mColId = record.albumId;
            audio.mStatus = "1";
            // only free, trial and bought chapters can be chosen for download: one that is not a
            // trial needs no pay bar (a trial keeps its mark)
            audio.hasPaid = record.trial == AudioEntity.CAN_TRAIL ? AudioEntity.HAS_NOT_PAID : AudioEntity.HAS_PAID;
            audio.pageIndex = entity.pageIndex;
            entity.audios.add(audio);
        }
        return entity;
    }
}

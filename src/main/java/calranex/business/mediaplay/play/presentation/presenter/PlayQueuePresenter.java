/*
 * Runs the play-queue panel's list, working on queue.copy() rather than the given queue, and sends
 * each page request to PlayQueueRepository under the collection id fixed at construction. loadMore
 * appends the next page and refresh puts the previous one in front, while loadPage and
 * changeSortOrder replace the list. Each success goes through take to update the page counters
 * before the view is told. playAudio hands this list to PlayManager only when PlayManager's queue
 * cannot play the tapped audio in the same order. An audio that must be bought is kept in payAudio
 * for prepareForPay, and pay opens either login or the payment page.
 */
package calranex.business.mediaplay.play.presentation.presenter;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import calranex.business.mediaplay.play.data.model.play.AlbumEntity;
import calranex.business.mediaplay.play.data.model.play.AudioEntity;
import calranex.business.mediaplay.play.data.model.play.PlayQueueListEntity;
import calranex.business.mediaplay.play.data.repository.PlayQueueRepository;
import calranex.business.mediaplay.play.manager.PlayManager;
import calranex.business.mediaplay.play.presentation.view.PlayInjection;
import calranex.business.mediaplay.play.presentation.view.activity.PlayActivity;
import calranex.business.mediaplay.play.presentation.view.callback.PlayQueueCallback;

import service.passport.utils.PassportManager;

/**
 * 播放列表弹层的 presenter：它自己的列表（按页加载、换页、换序），点一行时交给 PlayManager 播放。
 */
public class PlayQueuePresenter {

    /**
     * Null when no queue was given and nothing has loaded; in that case paging only reports that
     * there is no more data.
     */
    public PlayQueueListEntity playQueue;
    /**
     * Last page loaded or, before any load, the page that holds currentAudioId; loadMore and
     * refresh count from it when no row is passed.
     */
    public int currentPage;
    public int totalPages;
    public String currentAudioId;
    public int sortOrder;

    private final String collectionId;
    private final PlayQueueCallback view;
    private final PlayQueueRepository repository = PlayInjection.providePlayQueueRepository();
    private AudioEntity payAudio;

    public PlayQueuePresenter(int sortOrder, int pageIndex, String audioId, String collectionId,
            PlayQueueListEntity queue, PlayQueueCallback view) {
        // A negative order becomes 0, e.g. -1 asks for order 0.
        this.sortOrder = sortOrder < 0 ? 0 : sortOrder;
        this.currentAudioId = audioId;
        this.collectionId = collectionId;
        this.view = view;
        if (queue != null) {
            playQueue = queue.copy();
            totalPages = queue.totalPageNum;
            int index = queue.indexOf(audioId);
            // The start page is the audio's own pageIndex when the queue holds it; otherwise it is
            // the asked page, at least 1, so 0 becomes 1.
            currentPage = index >= 0 ? queue.audios.get(index).pageIndex : Math.max(pageIndex, 1);
        } else {
            currentPage = Math.max(pageIndex, 1);
        }
    }

    private void load(int page, int order, PlayQueueRepository.LoadQueueCallback callback) {
        // Every request uses the collection id given at construction; only the page and order
        // vary.
        repository.loadQueue(collectionId, "", page, order, callback);
    }

    /**
     * 下一页: appends the page after the last one shown.
     */
    public void loadMore(AudioEntity lastShown) {
        // The next page follows the last row's page, e.g. a last row on page 2 asks for 3. Past
        // playQueue.totalPageNum, or with no list, the view gets false and no request is sent.
        final int page = (lastShown == null ? currentPage : lastShown.pageIndex) + 1;
        if (playQueue == null || page > playQueue.totalPageNum) {
            view.onDownLoadMoreSuccess(false, playQueue);
            return;
        }
        load(page, sortOrder, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                // Added at the end so rows stay in page order; take runs afterwards because it
                // writes into playQueue.
                playQueue.audios.addAll(entity.audios);
                take(entity, page);
                view.onDownLoadMoreSuccess(true, playQueue);
            }

            @Override
            public void onQueueFailed(Exception e) {
                view.onDownLoadMoreFail();
            }
        });
    }

    /**
     * 上一页: puts the page before the first one shown in front.
     */
    public void refresh(Activity activity, AudioEntity firstShown) {
        // Counts down from the first row's page, with page 1 as the floor: a first row on page 1
        // gives 0 and no request.
        final int page = (firstShown == null ? currentPage : firstShown.pageIndex) - 1;
        if (playQueue == null || page < 1) {
            view.onUpLoadMoreSuccess(false, playQueue);
            return;
        }
        load(page, sortOrder, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                // Inserted at index 0 so the earlier page sits above the rows already shown.
                playQueue.audios.addAll(0, entity.audios);
                take(entity, page);
                view.onUpLoadMoreSuccess(true, playQueue);
            }

            @Override
            public void onQueueFailed(Exception e) {
                view.onUpLoadLoadMoreFail();
            }
        });
    }

    /**
     * Shows only the picked page.
     */
    public void loadPage(Activity activity, final int page) {
        load(page, sortOrder, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                // The whole list becomes the loaded page, so rows from other pages are dropped.
                playQueue = entity;
                take(entity, page);
                view.onRefreshListSuccess(playQueue);
            }

            @Override
            public void onQueueFailed(Exception e) {
                view.onRefreshListFail();
            }
        });
    }

    /**
     * Shows the first page in the other order.
     */
    public void changeSortOrder(Activity activity, final int order) {
        load(1, order, new PlayQueueRepository.LoadQueueCallback() {
            @Override
            public void onQueueLoaded(PlayQueueListEntity entity) {
                playQueue = entity;
                // Taken from the answer, so sortOrder holds the order the repository returned even
                // if it differs from the one asked for.
                sortOrder = entity.currentOrder;
                take(entity, 1);
                view.onRefreshPlayListBySortSuccess(playQueue);
            }

            @Override
            public void onQueueFailed(Exception e) {
                view.onRefreshPlayListBySortFail();
            }
        });
    }

    /**
     * Moves page counts, total, order and album from a loaded page into the shown list. playQueue
     * must be non-null, and every caller makes sure of that first. The album is only replaced by a
     * non-null one.
     */
    private void take(PlayQueueListEntity entity, int page) {
        currentPage = page;
        totalPages = entity.totalPageNum;
        playQueue.totalPageNum = entity.totalPageNum;
        playQueue.totalAudioNum = entity.totalAudioNum;
        playQueue.currentOrder = entity.currentOrder;
        if (entity.albumEntity != null) {
            playQueue.albumEntity = entity.albumEntity;
        }
    }

    /**
     * A row was tapped: an audio that must be bought first brings up the pay dialog; any other is
     * played, with this list becoming the play queue when the queue does not hold it.
     */
    public void playAudio(PlayActivity activity, AudioEntity audio) {
        if (audio == null || playQueue == null) {
            return;
        }
        AlbumEntity album = playQueue.albumEntity;
        // The same test as PlayQueueFormatter.needPay, except that a list without an album never
        // asks for payment.
        if (album != null && album.isNeedPay() && !album.hadPay() && !audio.hadPay() && audio.trial != AudioEntity.CAN_TRAIL) {
            payAudio = audio;
            view.showPayDialog();
            return;
        }
        PlayManager manager = PlayManager.getInstance();
        // PlayManager keeps its own queue when that queue holds the audio in the same order;
        // otherwise it gets this list's copy and order.
        if (manager.playQueueListEntity == null || manager.playQueueListEntity.indexOf(audio.mAudioId) < 0
                || manager.playQueueListEntity.currentOrder != playQueue.currentOrder) {
            manager.playQueueListEntity = playQueue.copy();
            manager.sortOrder = playQueue.currentOrder;
        }
        manager.play(audio.mAudioId);
        currentAudioId = audio.mAudioId;
        view.hiddenPlayQueue();
    }

    /**
     * Chapters bought: those audios are marked paid.
     */
    public void onDataChanged(String[] audioIds) {
        if (playQueue == null) {
            return;
        }
        // audioIds must not be null or Arrays.asList throws. Only rows already loaded are marked,
        // and ids that are not in the list are ignored.
        List<String> ids = Arrays.asList(audioIds);
        for (AudioEntity audio : playQueue.audios) {
            if (ids.contains(audio.mAudioId)) {
                audio.hasPaid = AudioEntity.HAS_PAID;
            }
        }
        view.onChapterPayRefreshFinish();
    }

    /**
     * Remembers the audio to play once the purchase is done.
     */
    public void prepareForPay() {
        if (payAudio != null) {
            // PlayQueueFormatter.reloadPlayQueue looks up PlayManager.audioId, so the next reload
            // selects the audio that was to be bought.
            PlayManager.getInstance().audioId = payAudio.mAudioId;
        }
    }

    public void pay(Activity activity) {
        // Login comes first: without it the activity, which must be a PlayActivity for the cast,
        // starts login with code 4.
        if (!PassportManager.getInstance().isLogin()) {
            ((PlayActivity) activity).startToLogin(4);
        } else if (playQueue != null) {
            PlayQueueFormatter.openPayment(activity, playQueue.albumEntity);
        }
    }
}

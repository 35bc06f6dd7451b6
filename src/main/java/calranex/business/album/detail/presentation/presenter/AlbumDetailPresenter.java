/*
 * Drives the list-style album detail screen. It loads a page of audios through AlbumRepository,
 * tags and merges pages with AlbumPageModel, and pushes the results to AlbumDetailView.
 * albumResult, pageNumber, totalPages and sortOrder hold the screen's current state: loadAudios
 * replaces them, the previous and next page loads merge into albumResult, and toggleSubscribe
 * edits it in place. albumId must be set before any load. The player listener forwards track
 * changes to the view, and release clears the view so later replies leave the UI alone.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.data.model.queuelist.AlbumQueueListResult;
import calranex.business.album.detail.data.model.queuelist.AudioEntity;
import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.activity.AlbumDetailActivity;
import calranex.business.album.detail.presentation.view.activity.AlbumDetailBrifActivity;
import calranex.business.album.detail.presentation.view.contract.AlbumDetailView;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import service.media.model.AudioTile;
import service.media.protocol.OnPlayerEventListener;
import service.media.protocol.PlayerEventAdapter;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 专辑详情（列表样式）
 */
public class AlbumDetailPresenter {

    public String albumId;
    public String audioId;
    public int sortOrder;
    /**
     * Stays -1 until the first page arrives; -1 asks the server to choose the page from audioId.
     */
    public int pageNumber = -1;
    public int totalPages;
    public AlbumQueueListResult albumResult;

    private AlbumDetailView view;
    private final AlbumPageModel model;
    private final AlbumRepository repository;

    public OnPlayerEventListener playerListener = new PlayerEventAdapter() {
        @Override
        public void onTrackChange(AudioTile audio) {
            if (view != null && audio != null) {
                view.updatePlayingAudio(audio.mTrackId);
            }
        }
    };

    public AlbumDetailPresenter(AlbumDetailView view, AlbumPageModel model, AlbumRepository repository) {
        this.view = view;
        this.model = model;
        this.repository = repository;
    }

    /** 可直接播放：免费、已购或可试听 */
    public static boolean isCurrentAlbum(AlbumQueueListResult result, AudioEntity audio) {
        // Example: with payable 1 and has_paid 0, only an audio that allows trial is playable; a
        // null result always gives false.
        return result != null && (!result.isNeedPay() || result.hadPay() || audio.trial == AudioEntity.CAN_TRAIL);
    }

    public void loadAudios(String audioId, int page, final int sort) {
        repository.loadAudios(albumId, audioId, page, sort, new AlbumRepository.Callback<AlbumQueueListResult>() {
            @Override
            public void onSuccess(AlbumQueueListResult data) {
                if (view == null) {
                    return;
                }
                // Pages are tagged before they are stored, so each row carries the page it came
                // from.
                model.markPage(data);
                albumResult = data;
                pageNumber = data.pageIndex;
                totalPages = data.totalPages;
                // sortOrder is only updated on success, so after a failed reload the page loads
                // keep using the previous order.
                sortOrder = sort;
                view.getAlbumDetailOk(data);
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.getAlbumDetailFail(e);
                }
            }
        });
    }

    public void loadPreviousPage(int page, AlbumDetailActivity.OnSuccessCallback callback) {
        loadPage(page, true, callback);
    }

    public void loadNextPage(int page, AlbumDetailActivity.OnSuccessCallback callback) {
        loadPage(page, false, callback);
    }

    private void loadPage(int page, final boolean before, final AlbumDetailActivity.OnSuccessCallback callback) {
        // Uses the stored sortOrder and an empty audio id, so the page number alone selects the
        // page.
        repository.loadAudios(albumId, "", page, sortOrder, new AlbumRepository.Callback<AlbumQueueListResult>() {
            @Override
            public void onSuccess(AlbumQueueListResult data) {
                // The reply is dropped until loadAudios has produced albumResult, because there is
                // no list to merge it into.
                if (view == null || albumResult == null) {
                    return;
                }
                // merge rewrites albumResult.audios in place; pageNumber is left unchanged, so the
                // selector text keeps showing the first loaded page.
                model.merge(albumResult, data, before);
                totalPages = data.totalPages;
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.getAlbumDetailFail(e);
                }
            }
        });
    }

    public void toggleSubscribe() {
        // Reads albumResult, so this is called only after a successful loadAudios.
        final boolean subscribe = !albumResult.isSubscrib();
        repository.subscribe(albumId, subscribe, new AlbumRepository.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                albumResult.isRssed = subscribe ? 1 : 0;
                // The local counter is adjusted without a reload, and Math.max keeps it at 0 when
                // unsubscribing from 0.
                albumResult.subCounter = Math.max(0, albumResult.subCounter + (subscribe ? 1 : -1));
                if (view != null) {
                    // Broadcasts event 6 after a subscribe and 7 after an unsubscribe, tagged with
                    // the view's hash code.
                    EventDispatcher.getInstance().sendEvent(new Event(subscribe ? 6 : 7, view.hashCode()));
                    view.updateSubscribeStateOk(subscribe, true);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.updateSubscribeStateFail(e);
                }
            }
        });
    }

    public void showSummary(Activity activity) {
        if (albumResult != null) {
            Intent intent = new Intent(activity, AlbumDetailBrifActivity.class);
            intent.putExtra("extras_brif", albumResult.brief);
            activity.startActivity(intent);
        }
    }

    public String getPageText(int page) {
        return model.pageText(page, albumResult == null ? 0 : albumResult.totalAudioNum);
    }

    public String getSelectorText() {
        // Example: pageNumber 2 with 45 audios gives "选集（21~40）".
        return "选集（" + getPageText(pageNumber) + "）";
    }

    public String subscribeText(boolean subscribed) {
        return albumResult == null ? "" : albumResult.getFormtRssNum();
    }

    public void refresh() {
        // Reloads the current page with the current sort, which replaces any merged pages with a
        // single page.
        loadAudios(audioId, pageNumber, sortOrder);
    }

    public void refreshDownloadState() {
        if (view != null) {
            view.updateDownloadAudio();
        }
    }

    public void release() {
        // The callbacks check the view for null, so replies after release leave the UI alone; a
        // subscribe reply still updates albumResult.
        view = null;
    }
}

/*
 * Handles the audiobook detail screen's subscribe, unsubscribe and share-check requests through
 * AlbumRepository and reports each outcome to BookDetailView. subscribe and unSubscribe share one
 * toggle path, which picks the success or failure view method by the requested direction; a
 * successful change also broadcasts an event through EventDispatcher. The view reference is the
 * only mutable state, and detach nulls it so replies arriving afterwards are dropped.
 */
package calranex.business.album.detail.presentation.presenter;

import calranex.business.album.detail.data.source.AlbumRepository;
import calranex.business.album.detail.presentation.view.contract.BookDetailView;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 有声书详情页：订阅、分享活动
 */
public class BookDetailPresenter {

    private final AlbumRepository repository;
    private BookDetailView view;
    /**
     * albumId and audioId are not stored; each request takes the album id it acts on.
     */
    public BookDetailPresenter(AlbumRepository repository, BookDetailView view, String albumId, String audioId) {
        this.repository = repository;
        this.view = view;
    }

    public void subscribe(String albumId) {
        toggle(albumId, true);
    }

    public void unSubscribe(String albumId) {
        toggle(albumId, false);
    }

    /**
     * subscribe selects both the op sent to the server and which view method receives the reply.
     */
    private void toggle(String albumId, final boolean subscribe) {
        repository.subscribe(albumId, subscribe, new AlbumRepository.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (view == null) {
                    return;
                }
                // Event code 6 follows a subscribe and 7 an unsubscribe, the same codes
                // AlbumDetailPresenter sends.
                EventDispatcher.getInstance().sendEvent(new Event(subscribe ? 6 : 7, view.hashCode()));
                if (subscribe) {
                    view.onSubscribeSuccess();
                } else {
                    view.onUnSubscribeSuccess();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view == null) {
                    return;
                }
                if (subscribe) {
                    view.onSubscribeFail(e);
                } else {
                    view.onUnSubscribeFail(e);
                }
            }
        });
    }

    /**
     * Called a second after each header refresh. The tabs load the book themselves, so there is
     * nothing more to fetch here.
     */
    public void loadDetail(Context context) {
    }

    /**
     * After a share, asks the server to check it; the view only learns success or failure, and the
     * response body is ignored.
     */
    public void onShareSuccess(String albumId) {
        repository.checkShare(albumId, new AlbumRepository.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (view != null) {
                    view.onCheckShareSuccess();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.onCheckShareFail();
                }
            }
        });
    }

    public void detach() {
        view = null;
    }
}

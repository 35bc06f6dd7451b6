/*
 * Paired success and failure callbacks for subscribing, unsubscribing and a share check; only the
 * share-check failure carries no exception.
 */
package calranex.business.album.detail.presentation.view.contract;

public interface BookDetailView {

    void onSubscribeSuccess();

    void onSubscribeFail(Exception e);

    void onUnSubscribeSuccess();

    void onUnSubscribeFail(Exception e);

    void onCheckShareSuccess();

    void onCheckShareFail();
}

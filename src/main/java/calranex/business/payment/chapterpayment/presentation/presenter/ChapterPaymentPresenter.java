/*
 * Drives chapter-package purchase in three steps. requestChapter loads the package list,
 * selectChapter marks one package and asks the server what it covers, and buyChapter pays for that
 * package through PaymentManager. The steps share state: collectionId, startAudioId and packages
 * come from the list request, and selected comes from the selection, so buyChapter does nothing
 * until a package has been chosen. Payment outcomes come back through the paymentResult callbacks,
 * which post events and notify the view.
 */
package calranex.business.payment.chapterpayment.presentation.presenter;

import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.domain.GetChapter;
import calranex.business.payment.chapterpayment.domain.GetChapterConfirm;
import calranex.business.payment.chapterpayment.presentation.view.contract.ChapterPaymentView;
import calranex.business.payment.orderpayment.manager.PaymentManager;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.paywizard.payment.order.Order;
import service.paywizard.payment.payment.Payment;
import service.paywizard.payment.payment.PaymentPattern;
import service.paywizard.payment.payment.PaymentResult;
import service.paywizard.payment.trade.Trade;
import uniform.custom.utils.AppContextHolder;
import uniform.custom.utils.ToastUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;

/**
 * 章节包：取列表、选包确认、下单支付
 */
public class ChapterPaymentPresenter {

    private final String orderBy;
    private final ChapterPaymentView view;
    private final UseCaseHandler handler;
    private final GetChapter getChapter;
    private final GetChapterConfirm getChapterConfirm;

    private String collectionId;
    private String startAudioId;
    private List<ChapterEntity.ChapterPackage> packages;
    private ChapterEntity.ChapterPackage selected;
    /**
     * Starts empty and is replaced by the trade's item ids in dispatch, so a paySuccess that comes
     * before any dispatch sends an empty array.
     */
    private String[] itemIds = new String[0];

    public ChapterPaymentPresenter(String orderBy, ChapterPaymentView view, UseCaseHandler handler,
                                   GetChapter getChapter, GetChapterConfirm getChapterConfirm) {
        this.orderBy = orderBy;
        this.view = view;
        this.handler = handler;
        this.getChapter = getChapter;
        this.getChapterConfirm = getChapterConfirm;
    }

    public void requestChapter(String collectionId, String startAudioId, String orderBy) {
        this.collectionId = collectionId;
        this.startAudioId = startAudioId;
        // The list request uses the orderBy argument, while the confirm and payment requests use
        // the orderBy field set in the constructor.
        handler.execute(getChapter, new GetChapter.RequestValues(collectionId, startAudioId, orderBy),
                new UseCase.UseCaseCallback<GetChapter.ResponseValue>() {
                    @Override
                    public void onSuccess(GetChapter.ResponseValue response) {
                        ChapterEntity entity = response.result.chapterEntity;
                        // A null entity leaves packages from any earlier list in place, and the
                        // view is still told the request succeeded.
                        if (entity != null) {
                            packages = entity.chapterPackageList;
                            if (entity.startChapter != null) {
                                // The server's start chapter replaces the requested one, and later
                                // confirm and payment requests send it.
                                ChapterPaymentPresenter.this.startAudioId = entity.startChapter.audioId;
                            }
                        }
                        view.getChapterOk(response.result);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.getChapterFail(e);
                    }
                });
    }

    public void selectChapter(int position) {
        // A missing list or an out-of-range position makes no selection and sends no request. With
        // three packages, position 3 returns here.
        if (packages == null || position < 0 || position >= packages.size()) {
            return;
        }
        for (int i = 0; i < packages.size(); i++) {
            // Every package is rewritten so that only the one at position stays marked. With three
            // packages and position 1, the flags become false, true, false.
            packages.get(i).isSelect = i == position;
        }
        selected = packages.get(position);
        view.changeSelectChapter(packages);
        // A confirm request goes out on every selection, including a re-selection of the same
        // package.
        handler.execute(getChapterConfirm,
                new GetChapterConfirm.RequestValues(collectionId, startAudioId, selected.packageId, orderBy),
                new UseCase.UseCaseCallback<GetChapterConfirm.ResponseValue>() {
                    @Override
                    public void onSuccess(GetChapterConfirm.ResponseValue response) {
                        view.getChapterConfirmSuccess(response.result);
                    }

                    @Override
                    public void onError(Exception e) {
                        view.getChapterConfirmFail(e);
                    }
                });
    }

    public void buyChapter(Activity activity) {
        if (selected == null) {
            return;
        }
        // Sends the saved collection, start chapter and selected package id. Results arrive
        // through paymentResult below.
        PaymentManager.getInstance().payChapter(collectionId, startAudioId, selected.packageId, orderBy, paymentResult);
    }

    /**
     * One callback object per presenter, shared by every buyChapter call.
     */
    private final PaymentResult paymentResult = new PaymentResult() {
        @Override
        public Context getContext() {
            return AppContextHolder.getInstance().appContext;
        }

        @Override
        public boolean onInterceptPayment() {
            // Returns the negation of the view's isHadAdd state.
            return !view.isHadAdd();
        }

        @Override
        public boolean needStrictMode() {
            return true;
        }

        @Override
        public void paySuccess(Order order) {
            // Sends the item ids that dispatch captured for the trade.
            EventDispatcher.getInstance().sendEvent(new Event(14, itemIds));
            view.chapterPaySuccess();
        }

        @Override
        public void payCancel(Order order) {
            EventDispatcher.getInstance().sendEvent(new Event(16, order.getTradeSN()));
            view.chapterPayCancel();
        }

        @Override
        public void payFailed(Order order) {
            // Error code 1001 goes only to the view, with no toast and no event. Any other failure
            // shows the server message and sends an event carrying the trade number.
            if (order.getErrorCode() == 1001) {
                view.chapterPayError();
                return;
            }
            ToastUtils.show(order.getErrorMessage());
            EventDispatcher.getInstance().sendEvent(new Event(15, order.getTradeSN()));
        }

        @Override
        public void dispatch(Order order, Trade trade, PaymentPattern paymentPattern, Payment payment) {
            // Keeps the trade's item ids so that paySuccess can report them.
            itemIds = trade.itemIds;
        }

        @Override
        public void cancelOrder(Order order) {
        }

        @Override
        public void reOrder(Order order) {
        }

        @Override
        public void payFailedFeedBack(Order order) {
        }
    };
}

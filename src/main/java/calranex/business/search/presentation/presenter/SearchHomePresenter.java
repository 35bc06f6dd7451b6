/*
 * Presents the search home page: hot words come from the search model through a callback, and
 * history comes from the history model. Each result reaches the view only while one is attached.
 * onDestroy detaches the view, after which late hot-word callbacks and posted history reads are
 * dropped. Delete and clear go straight to the history model and do not refresh the view.
 */
package calranex.business.search.presentation.presenter;

import calranex.business.search.data.SearchHistoryModel;
import calranex.business.search.data.SearchModel;
import calranex.business.search.presentation.view.contract.SearchHomeView;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import service.frame.executor.UseCase;

/**
 * 搜索主页：热词和搜索历史
 */
public class SearchHomePresenter {
    /**
     * Bound to the main looper, so the history read and its delivery run on the main thread
     * whichever thread calls getSearchHistory.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchHomeView view;
    private final SearchModel hotwordsModel;
    private final SearchHistoryModel historyModel;

    public SearchHomePresenter(SearchHomeView view, SearchModel hotwordsModel, SearchHistoryModel historyModel) {
        this.view = view;
        this.hotwordsModel = hotwordsModel;
        this.historyModel = historyModel;
    }

    public void getSearchHotwords() {
        hotwordsModel.getHotwords(new UseCase.UseCaseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                if (view != null) {
                    view.getSearchHotwordsSuccess(list);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.getSearchHotwordsFail(e);
                }
            }
        });
    }

    /**
     * 历史在下一轮主线程消息里给出，与热词一样在页面可见后到达
     */
    public void getSearchHistory() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the message is handled, not when it is posted, so an
                // onDestroy in between suppresses the history read entirely.
                if (view != null) {
                    view.getSearchHistory(historyModel.getSearchHistory());
                }
            }
        });
    }

    public void deleteSearchHistory(String keyword) {
        historyModel.deleteSearchHistory(keyword);
    }

    public void clearSearchHistory() {
        historyModel.clearSearchHistory();
    }

    /**
     * Nothing is cancelled here; every callback and posted task checks the view for null before
     * using it.
     */
    public void onDestroy() {
        view = null;
    }
}

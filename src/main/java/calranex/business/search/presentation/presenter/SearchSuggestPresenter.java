/*
 * Fetches suggestions for a keyword through the search model and reshapes the JSON with the
 * suggest model into one list with section starts. It then hands that list to the view together
 * with the keyword it was asked for. destroy detaches the view, so answers that arrive later are
 * dropped.
 */
package calranex.business.search.presentation.presenter;

import calranex.business.search.data.SearchModel;
import calranex.business.search.data.SuggestModel;
import calranex.business.search.presentation.view.interfaces.SearchSuggestView;

import com.alibaba.fastjson.JSONObject;

import service.frame.executor.UseCase;

/**
 * 搜索联想词
 */
public class SearchSuggestPresenter {
    private SearchSuggestView view;
    private final SearchModel searchModel;
    private final SuggestModel suggestModel;

    public SearchSuggestPresenter(SearchSuggestView view, SearchModel searchModel, SuggestModel suggestModel) {
        this.view = view;
        this.searchModel = searchModel;
        this.suggestModel = suggestModel;
    }

    /**
     * The keyword travels back with both success and failure, which lets the view compare an
     * answer against its current input.
     */
    public void fetchSuggests(final String keyword) {
        searchModel.getSuggests(keyword, new UseCase.UseCaseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (view != null) {
                    // build runs only while a view is attached; sections missing from the answer
                    // arrive as position -1.
                    SuggestModel.Suggests suggests = suggestModel.build(data);
                    view.getSearchSuggestsSuccess(suggests.list, suggests.themePosition, suggests.albumPosition, suggests.programPosition, keyword);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.getSearchSuggestsFail(e, keyword);
                }
            }
        });
    }

    public void destroy() {
        view = null;
    }
}

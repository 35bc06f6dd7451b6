/*
 * Callbacks a search home screen implements: hot-word success or failure, and the history list.
 */
package calranex.business.search.presentation.view.contract;

import java.util.List;

public interface SearchHomeView {

    void getSearchHotwordsSuccess(List<String> list);

    void getSearchHotwordsFail(Exception e);

    void getSearchHistory(List<String> list);
}

/*
 * Factory methods that hand out model instances for the search screens. Each call builds a new
 * object, so no instance is shared between callers. provideHotwordsUseCase and getSearchModel
 * return the same type.
 */
package calranex.business.search.presentation.view;

import calranex.business.search.data.SearchHistoryModel;
import calranex.business.search.data.SearchModel;
import calranex.business.search.data.SuggestModel;

/**
 * 搜索模块的依赖
 */
public class SearchDependencies {

    public static SearchModel provideHotwordsUseCase() {
        return new SearchModel();
    }

    public static SearchHistoryModel provideHistoryUseCase() {
        return new SearchHistoryModel();
    }

    public static SearchModel getSearchModel() {
        return new SearchModel();
    }

    public static SuggestModel getSuggestModel() {
        return new SuggestModel();
    }
}

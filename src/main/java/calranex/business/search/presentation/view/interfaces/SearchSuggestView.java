/*
 * Callbacks for suggestion results: a flat word list with section start positions (-1 when a
 * section is absent) plus the keyword asked for, or the error with that keyword.
 */
package calranex.business.search.presentation.view.interfaces;

import java.util.List;

public interface SearchSuggestView {

    void getSearchSuggestsSuccess(List<String> suggestions, int themePosition, int albumPosition, int programPosition, String kwd);

    void getSearchSuggestsFail(Exception e, String kwd);
}

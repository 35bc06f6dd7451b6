/*
 * Shows search suggestions for one keyword in a vertical list and leaves the fetching to a
 * SearchSuggestPresenter, which reports back through the SearchSuggestView callbacks.
 * initArguments finds the views, builds the presenter and asks for suggestions for the keyword in
 * the arguments. onRefresh repeats the request for a new keyword. Both callbacks act only on
 * results for the keyword currently held, so a late answer for an older keyword is dropped.
 * Tapping a suggestion logs an event for its category and starts a full search in the hosting
 * SearchActivity. Every method first asks MagiRain.interceptMethod and skips its own body when
 * that returns true.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.presenter.SearchSuggestPresenter;
import calranex.business.search.presentation.view.SearchDependencies;
import calranex.business.search.presentation.view.interfaces.SearchSuggestView;
import calranex.business.search.presentation.view.activity.SearchActivity;
import calranex.business.search.presentation.view.adapter.SearchSuggestAdapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseFragment;

public class SearchSuggestFragment extends BaseFragment implements SearchSuggestView,
        SearchSuggestAdapter.ItemClickListener {
    private RecyclerView      suggestList;
    /**
     * Created on the first successful result, so it stays null until then and the failure path has
     * to check for that.
     */
    private SearchSuggestAdapter      adapter;
    private SearchSuggestPresenter   presenter;

    private TextView          emptyView;
    /**
     * Keyword of the latest request; callback results that carry any other keyword are ignored.
     */
    private String            keyword;


    @Override
    protected int getLayoutId() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.search_suggest_fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        if (MagiRain.interceptMethod(this, new Object[]{arguments},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "initViews", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Needs rootView to be already inflated from the layout returned by getLayoutId by the
        // time arguments are handled.
        suggestList = (RecyclerView) rootView.findViewById(R.id.suggest_list);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        suggestList.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        // The presenter gets this fragment as its view plus the two models from
        // SearchDependencies, and it lives until onDestroyView.
        presenter = new SearchSuggestPresenter(this, SearchDependencies.getSearchModel(), SearchDependencies.getSuggestModel());
        // arguments must be non-null. With no "arg_keyword" entry, Bundle.getString gives null,
        // and that null is what the presenter is asked for.
        keyword = arguments.getString("arg_keyword");
        presenter.fetchSuggests(keyword);
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Once the presenter is destroyed and dropped, onRefresh must not run, because it calls
        // the presenter without a null check.
        presenter.destroy();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void getSearchSuggestsSuccess(List<String> suggestions, int totalTheme, int totalAlbum, int totalTrack,
                                         String kwd) {
        if (MagiRain.interceptMethod(this, new Object[]{suggestions, totalTheme, totalAlbum, totalTrack, kwd},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getSearchSuggestsSuccess",
                "V", "Ljava/util/List;IIILjava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Hidden or stale results are dropped. If keyword is now "ab" and a slow answer for "a"
        // arrives, kwd differs and nothing changes. kwd must be non-null, and visible comes from
        // BaseFragment.
        if (!visible || !kwd.equals(keyword)) return;
        // A success hides the empty view that an earlier failure may have shown.
        emptyView.setVisibility(View.GONE);
        // The first success creates the adapter and registers this fragment for item clicks.
        if (adapter == null) {
            adapter = new SearchSuggestAdapter();
            adapter.setItemClickListener(this);
            suggestList.setAdapter(adapter);
        }
        adapter.addSuggests(suggestions, totalTheme, totalAlbum, totalTrack, kwd);
    }

    @Override
    public void getSearchSuggestsFail(Exception e, String kwd) {
        if (MagiRain.interceptMethod(this, new Object[]{e, kwd},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "getSearchSuggestsFail", "V",
                "Ljava/lang/Exception;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Uses the same filter as the success path, so a failure for an older keyword cannot blank
        // suggestions already shown for the newer one.
        if (!visible || !kwd.equals(keyword)) return;
        // Shows the empty view and clears the previous keyword's suggestions. Before the first
        // success there is no adapter to clear.
        emptyView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onItemClick(String keyword, String category) {
        if (MagiRain.interceptMethod(this, new Object[]{keyword, category},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onItemClick", "V",
                "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Outside SearchActivity the click does nothing, and the event is not logged either. category
        // must be non-null.
        if (getActivity() instanceof SearchActivity) {
            // Category "主题" logs the subject event and "专辑" the album event. Any other category counts as a
            // program click.
            if (category.equals("主题")) {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_subject_item_click");
            } else if (category.equals("专辑")) {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_album_item_click");
            } else {
                ServiceTransfer.getInstance().getCtj().addAct("search_sug_program_item_click");
            }
            ((SearchActivity) getActivity()).startSearch(keyword);
        }
    }

    public void onRefresh(Bundle args) {
        if (MagiRain.interceptMethod(this, new Object[]{args},
                "calranex/business/search/presentation/view/fragment/SearchSuggestFragment", "onRefresh", "V",
                "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A null bundle leaves the current keyword and the list untouched.
        if (args != null) {
            // Setting keyword before the fetch makes the callbacks ignore any answer still pending
            // for the old keyword.
            keyword = args.getString("arg_keyword");
            presenter.fetchSuggests(keyword);
        }
    }

}

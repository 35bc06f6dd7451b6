/*
 * Search home screen: shows hot words and search history, sends taps to the host SearchActivity,
 * and hands deletions to SearchHomePresenter. initArguments finds the views, creates the presenter
 * and asks it for both lists. The presenter answers through the SearchHomeView callbacks, which
 * fill the layouts only while the inherited visible flag is set. onDestroyView releases the
 * presenter and sets it to null, so onRefresh and the two delete handlers may only run between
 * initArguments and onDestroyView. Each method first calls MagiRain.interceptMethod and runs its
 * body only when that returns false.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.presenter.SearchHomePresenter;
import calranex.business.search.presentation.view.SearchDependencies;
import calranex.business.search.presentation.view.contract.SearchHomeView;
import calranex.business.search.presentation.view.activity.SearchActivity;
import calranex.business.search.presentation.view.widget.SearchHistoryLayout;
import calranex.business.search.presentation.view.widget.SearchHotwordsLayout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.DensityUtil;

/**
 * 搜索主页
 */
public class SearchHomeFragment extends BaseFragment implements SearchHomeView, SearchHistoryLayout.ItemClickListener, SearchHotwordsLayout.OnItemClickListener {

    /**
     * Created in initArguments and set to null in onDestroyView.
     */
    private SearchHomePresenter presenter;

    private TextView hotTitle;
    private SearchHotwordsLayout hotwordsLayout;
    private TextView historyTitle;
    private SearchHistoryLayout historyLayout;

    @Override
    protected int getLayoutId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getLayout", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : R.layout.search_home_fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "initViews", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The bundle is not read. Views come from rootView, which must already hold the layout
        // named by getLayoutId.
        hotTitle = rootView.findViewById(R.id.search_hot_title);
        hotTitle.getPaint().setFakeBoldText(true);
        hotwordsLayout = rootView.findViewById(R.id.hotwords_view);
        // Hot word items are spaced 15 dp apart both across and down, converted to pixels.
        hotwordsLayout.setHorizontalSpacing(DensityUtil.dp2px(15.0f));
        hotwordsLayout.setVerticalSpacing(DensityUtil.dp2px(15.0f));
        hotwordsLayout.setItemClickListener(this);

        historyTitle = rootView.findViewById(R.id.search_history_title);
        historyTitle.getPaint().setFakeBoldText(true);
        historyLayout = rootView.findViewById(R.id.history_layout);
        historyLayout.setItemClickListener(this);

        // The listeners and views are set up before loading starts, so the layouts are ready when
        // the callbacks deliver results.
        presenter = new SearchHomePresenter(this, SearchDependencies.provideHotwordsUseCase(), SearchDependencies.provideHistoryUseCase());
        presenter.getSearchHotwords();
        presenter.getSearchHistory();
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onDestroyView", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The presenter is released before the base view teardown. After this, calls that use
        // presenter would throw NullPointerException.
        presenter.onDestroy();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void getSearchHotwordsSuccess(List<String> list) {
        if (MagiRain.interceptMethod(this, new Object[]{list}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHotwordsSuccess", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else if (this.visible) {
            hotwordsLayout.removeAllViews();
            for (String hotword : list) {
                hotwordsLayout.add(hotword);
            }
        }
    }

    @Override
    public void getSearchHotwordsFail(Exception exc) {
        if (MagiRain.interceptMethod(this, new Object[]{exc}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHotwordsFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void getSearchHistory(List<String> list) {
        if (MagiRain.interceptMethod(this, new Object[]{list}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "getSearchHistory", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else if (this.visible) {
            // A null or empty history list clears the layout to its empty state.
            if (list != null && !list.isEmpty()) {
                historyLayout.add(list);
            } else {
                historyLayout.fillEmpty();
            }
        }
    }

    /**
     * A hot word tap records the action "search_hotword_click" through ServiceTransfer and runs
     * the search in the host activity. Under any other activity, neither step happens.
     */
    @Override
    public void onItemClick(String hotword) {
        if (MagiRain.interceptMethod(this, new Object[]{hotword}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onItemClick", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (getActivity() instanceof SearchActivity) {
            ServiceTransfer.getInstance().getCtj().addAct("search_hotword_click");
            ((SearchActivity) getActivity()).search(hotword);
        }
    }

    /**
     * A tap on a history item follows the same pattern as a hot word tap, with its own action
     * name.
     */
    @Override
    public void onContentClick(String keyword) {
        if (MagiRain.interceptMethod(this, new Object[]{keyword}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "contentClick", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else if (getActivity() instanceof SearchActivity) {
            ServiceTransfer.getInstance().getCtj().addAct("search_history_item_click");
            ((SearchActivity) getActivity()).search(keyword);
        }
    }

    /**
     * There is no activity check here. This handler records the action and asks the presenter to
     * delete this one keyword, so presenter must not be null.
     */
    @Override
    public void onDeleteClick(View view, String keyword) {
        if (MagiRain.interceptMethod(this, new Object[]{view, keyword}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "deleteClick", "V", "Landroid/view/View;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("search_history_item_del_click");
        presenter.deleteSearchHistory(keyword);
    }

    /**
     * Records the action and asks the presenter to clear all history.
     */
    @Override
    public void onDeleteAllClick() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "deleteAllClick", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        ServiceTransfer.getInstance().getCtj().addAct("search_history_all_item_del_click");
        presenter.clearSearchHistory();
    }

    /**
     * The bundle is not read. Both lists are requested again, and the callbacks replace the hot
     * words and refill the history.
     */
    public void onRefresh(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/search/presentation/view/fragment/SearchHomeFragment", "onRefresh", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            presenter.getSearchHotwords();
            presenter.getSearchHistory();
        }
    }

}

package calranex.business.search.presentation.view.fragment;

import com.baidu.magirain.method.MagiRain;

import service.web.view.BaseWebFragment;

public class SearchResultWebFragment extends BaseWebFragment {

    @Override
    public void onLoadFinish(boolean hasError) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(hasError)}, "calranex/business/search/presentation/view/fragment/SearchResultWebFragment", "onLoadFinish", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The refresh indicator stops on both success and failure. The view state changes only
        // after a failed load, to the error view.
        refreshContainer.setRefreshing(false);
        if (hasError) {
            paddingView.setViewState(1);
        }
    }

}

package calranex.business.search.presentation.view.fragment;

import com.baidu.magirain.method.MagiRain;

import service.web.view.BaseWebFragment;

public class SearchResultWebFragment extends BaseWebFragment {

    @Override
    public void onLoadFinish(boolean isSucceed) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(isSucceed)}, "calranex/business/search/presentation/view/fragment/SearchResultWebFragment", "onLoadFinish", "V", "Z")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The refresh indicator stops on both success and failure. The view state changes only
        // after a successful load.
        refreshContainer.setRefreshing(false);
        if (isSucceed) {
            paddingView.setViewState(1);
        }
    }

}

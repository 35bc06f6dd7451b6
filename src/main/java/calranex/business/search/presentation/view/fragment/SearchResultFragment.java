/*
 * Shows search results as two web pages in a ViewPager, with a tab strip above it: page 0 for
 * collections under 专辑 and page 1 for audio under 节目. buildFragments reads the keyword from the
 * bundle and creates one SearchResultWebFragment per page. Both pages use the same search URL,
 * each with a different resource_type. initArguments gives those fragments to SearchResultAdapter,
 * builds a CommonNavigator whose titles switch pages when tapped, and binds the indicator to the
 * pager so swipes and tab selection stay in step. onRefresh rebuilds both pages for a new bundle
 * through setFragments.
 */
package calranex.business.search.presentation.view.fragment;

import calranex.business.search.R;
import calranex.business.search.presentation.view.adapter.SearchResultAdapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import service.interfaces.ServiceTransfer;
import uniform.custom.activity.BaseFragment;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Stays null until initArguments runs, and onRefresh checks for that, so an earlier refresh
     * does nothing.
     */
    private SearchResultAdapter adapter;

    @Override
    protected int getLayoutId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/fragment/SearchResultFragment", "getLayout", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : R.layout.search_result_fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/search/presentation/view/fragment/SearchResultFragment", "initViews", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
            return;
        }
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        adapter = new SearchResultAdapter(getChildFragmentManager(), buildFragments(bundle));
        viewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // This count is fixed at 2 and must match the number of fragments from
                // buildFragments. An extra page would have no tab.
                return MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getCount", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                if (MagiRain.interceptMethod(this, new Object[]{context, Integer.valueOf(i)}, "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getTitleView", "Lnet/lucode/hackware/magicindicator/buildins/commonnavigator/abs/IPagerTitleView;", "Landroid/content/Context;I")) {
                    return (IPagerTitleView) MagiRain.doReturnElseIfBody();
                }
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setPadding(simplePagerTitleView.getPaddingLeft(), UIUtil.dip2px(context, 12.0d), simplePagerTitleView.getPaddingRight(), simplePagerTitleView.getPaddingBottom());
                // Index 0 gets 专辑 and any other index gets 节目, matching the collection-then-audio
                // order in buildFragments.
                simplePagerTitleView.setText(i == 0 ? "专辑" : "节目");
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#292929"));
                simplePagerTitleView.setTextSize(17.0f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MagiRain.interceptMethod(this, new Object[]{view}, "calranex/business/search/presentation/view/fragment/SearchResultFragment$1$1", "onClick", "V", "Landroid/view/View;")) {
                            MagiRain.doElseIfBody();
                        } else {
                            // The index i is captured when the title is made, so each title always
                            // selects its own page.
                            viewPager.setCurrentItem(i);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (MagiRain.interceptMethod(this, new Object[]{context}, "calranex/business/search/presentation/view/fragment/SearchResultFragment$1", "getIndicator", "Lnet/lucode/hackware/magicindicator/buildins/commonnavigator/abs/IPagerIndicator;", "Landroid/content/Context;")) {
                    return (IPagerIndicator) MagiRain.doReturnElseIfBody();
                }
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // The indicator line is 13 dp wide and 2 dp high, converted to pixels for this
                // context.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 13.0d));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0d));
                linePagerIndicator.setColors(Color.parseColor("#555555"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding happens after setNavigator, so scroll and page-change events from the pager
        // reach a navigator that is already built.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private List<Fragment> buildFragments(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/search/presentation/view/fragment/SearchResultFragment", "buildFragments", "Ljava/util/List;", "Landroid/os/Bundle;")) {
            return (List) MagiRain.doReturnElseIfBody();
        }
        // The bundle must be non-null. onRefresh checks this before calling, but initArguments
        // passes its bundle on unchecked.
        String keyword = bundle.getString("arg_keyword");
        String commonParamsString = ServiceTransfer.getInstance().getBaseApi().getCommonParamsString(false);
        // Uri.encode escapes the keyword so that spaces and & do not break the query. For example,
        // keyword "a b" ends the URL with "&query=a%20b".
        String searchUrl = ServiceTransfer.getInstance().getBaseApi().buildH5Url("/calranex/search?") + commonParamsString + "&query=" + Uri.encode(keyword);
        ArrayList fragments = new ArrayList();
        // The two pages differ only in resource_type, and neither shows a header.
        fragments.add(new SearchResultWebFragment().putArgument("url", searchUrl + "&resource_type=collection").putArgument("needheader", false));
        fragments.add(new SearchResultWebFragment().putArgument("url", searchUrl + "&resource_type=audio").putArgument("needheader", false));
        return fragments;
    }

    /**
     * Does nothing without an adapter or a bundle. Otherwise it builds two new pages from the
     * bundle's keyword and replaces the old ones.
     */
    public void onRefresh(Bundle bundle) {
        if (MagiRain.interceptMethod(this, new Object[]{bundle}, "calranex/business/search/presentation/view/fragment/SearchResultFragment", "onRefresh", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else if (adapter != null && bundle != null) {
            adapter.setFragments(buildFragments(bundle));
        }
    }

}

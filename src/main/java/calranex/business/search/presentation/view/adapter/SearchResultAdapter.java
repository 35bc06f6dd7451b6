/*
 * Keeps its own copy of a fragment list and serves it to a ViewPager, so later changes to the
 * caller's list do not reach the pager. setFragments swaps in a whole new set and calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then rebuilds
 * every page through getItem. Each method first calls MagiRain.interceptMethod, and when that
 * returns true the result comes from MagiRain instead of the body.
 */
package calranex.business.search.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public SearchResultAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<Fragment> list) {
        if (MagiRain.interceptMethod(this, new Object[]{list}, "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "setFragments", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(i)}, "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getItem", "Landroid/support/v4/app/Fragment;", "I") ? (Fragment) MagiRain.doReturnElseIfBody() : this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getCount", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : this.fragments.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // Marking every page as gone is what makes setFragments take effect. Without it the pager
        // would keep showing the fragments it already built.
        return MagiRain.interceptMethod(this, new Object[]{obj}, "calranex/business/search/presentation/view/adapter/SearchResultAdapter", "getItemPosition", "I", "Ljava/lang/Object;") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : POSITION_NONE;
    }

}

/*
 * Backs a ViewPager with the given list of fragments, returning the fragment at each position and
 * using the list size as the page count.
 */
package calranex.business.album.detail.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 详情 / 目录两页
 */
public class BookViewPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BookViewPageAdapter(List<Fragment> fragments, FragmentManager manager) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the list directly, so the fragments' order is the order of the
        // pages.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Hosts four list fragments in a ViewPager with a matching row of tab labels. The selected label
 * stays in step with the page whether the user taps a label or swipes. Every app-bar state change
 * is forwarded to all four fragments. A sub-tab can be requested by name or index before or after
 * the views exist: setSubTab stores it, and initArguments applies the stored value once the pager
 * is built.
 */
package calranex.business.usercenter.mylisten.presentation.view.fragment;

import calranex.business.usercenter.R;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uniform.custom.activity.BaseFragment;
import uniform.custom.widget.listener.AppBarStateChangeListener;

/**
 * The My-listen tab of the main screen: play history, liked, purchased and subscribed lists,
 * under an app bar whose state decides where each list may refresh or load more.
 */
public class MyListenFragment extends BaseFragment {

    /**
     * Names accepted by setSubTab; their order matches tabs and the tab labels.
     */
    private static final String[] SUB_TABS = {"history", "like", "purchase", "subscribe"};

    /**
     * The pager may attach fragments restored by the fragment manager instead of these, so
     * instantiateItem writes back the ones it actually uses.
     */
    private final Fragment[] tabs = {new MyPlayHistoryFragment(), new MyLikeFragment(),
            new MyPurchaseFragment(), new MySubScribeFragment()};
    private TextView[] tabViews;
    private ViewPager viewPager;
    private String subTab;

    @Override
    protected int getLayoutId() {
        return R.layout.usercenter_fragment_my_listen;
    }

    @Override
    protected void initArguments(Bundle args) {
        tabViews = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_tab_history),
                (TextView) rootView.findViewById(R.id.tv_tab_like),
                (TextView) rootView.findViewById(R.id.tv_tab_purchase),
                (TextView) rootView.findViewById(R.id.tv_tab_subscribe)};
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_my_listen);
        // All four pages are kept alive, so each list keeps its state when the user switches tabs.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Storing the attached fragment makes the app-bar forwarding below reach the live
                // instances rather than unattached new ones.
                tabs[position] = fragment;
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy per pass gives each label's listener its own index.
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        ((AppBarLayout) rootView.findViewById(R.id.abl_my_listen)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // The casts depend on tabs keeping this order: history, like, purchase, subscribe.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                ((MyPlayHistoryFragment) tabs[0]).onAppbarStateChanged(appBarLayout, state);
                ((MyLikeFragment) tabs[1]).onAppbarStateChanged(appBarLayout, state);
                ((MyPurchaseFragment) tabs[2]).onAppbarStateChanged(appBarLayout, state);
                ((MySubScribeFragment) tabs[3]).onAppbarStateChanged(appBarLayout, state);
            }
        });
        // The first label is selected before the stored sub-tab is applied, since setSubTab may
        // move the pager on to another page.
        selectTab(0);
        setSubTab(subTab);
    }

    /** Shows a sub-tab by name (history, like, purchase, subscribe) or by index. */
    public void setSubTab(String subTab) {
        this.subTab = subTab;
        // Before initArguments the pager is null, so the name is only stored for later.
        if (viewPager == null || subTab == null) {
            return;
        }
        for (int i = 0; i < SUB_TABS.length; i++) {
            // Matches either the name or the index as text; for example, "like" and "1" both
            // select position 1.
            if (SUB_TABS[i].equals(subTab) || String.valueOf(i).equals(subTab)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            // Only the label at position is marked selected; all others are cleared.
            tabViews[i].setSelected(i == position);
        }
    }
}

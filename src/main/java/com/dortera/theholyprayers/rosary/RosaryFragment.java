/*
 * Hosts the three rosary pages, start, mysteries and conclusion, in a ViewPager under a TabLayout.
 * Each onCreateView builds a new page list, hands it to a FragmentListAdapter on the child
 * fragment manager, and links pager and tabs with two listeners. A swipe selects the matching tab
 * and a tab tap moves the pager, each passing its index straight to the other, so tab and page
 * order must match.
 */
package com.dortera.theholyprayers.rosary;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.FragmentListAdapter;

import java.util.List;
import java.util.Vector;

public class RosaryFragment extends Fragment {

    private View rootView;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private List<Fragment> fragments;
    TabLayout tabLayout;
    /**
     * Entry i labels the tab for the page added i-th in addFragments.
     */
    private String[] tabTitles = new String[]{"Start", "Mysteries", "Conclusion"};

    /**
     * The order here sets page positions 0 to 2 and must match tabTitles.
     */
    private void addFragments() {

        fragments.add(Fragment.instantiate(getActivity(), RosaryStartFragment.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), RosaryFragment2.class.getName()));
        fragments.add(Fragment.instantiate(getActivity(), RosaryConclusionFragment.class.getName()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rosary, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        setRetainInstance( true );
        setHasOptionsMenu( true );

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // The tab bar color is the stored "SelColor" int, falling back to the app's primary color.
        int selColor = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE).getInt("SelColor", getResources().getColor(R.color.primaryColor) );
        tabLayout.setBackgroundColor(selColor);
        tabLayout.addTab(tabLayout.newTab().setText("" + tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText("" + tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText("" + tabTitles[2]));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        fragments = new Vector();
        addFragments();
        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive from any position, so swiping back
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Removes every item the menu holds when this runs.
        menu.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

/*
 * Builds the genres screen: six fixed tabs over a ViewPager, whose GenresPagerAdapter receives the
 * tab count. Two listeners keep the tabs and the pager in step. The page-change listener moves the
 * tab indicator when the user swipes, and the tab listener moves the pager when a tab is tapped,
 * so each tab's position is used directly as a page index.
 */
package com.norvira.videomoja.Genres;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvira.videomoja.R;
import com.norvira.videomoja.adapter.GenresPagerAdapter;

public class GenresFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    GenresPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_genres);
        tabLayout.addTab(tabLayout.newTab().setText("Action"));
        tabLayout.addTab(tabLayout.newTab().setText("Comedy"));
        tabLayout.addTab(tabLayout.newTab().setText("Drama"));
        tabLayout.addTab(tabLayout.newTab().setText("Romance"));
        tabLayout.addTab(tabLayout.newTab().setText("Religious"));
        tabLayout.addTab(tabLayout.newTab().setText("Horror"));
        // Scrollable, so the six labels keep their width instead of being squeezed to fit the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected labels are white and the selected one uses menu_text, matching the indicator.
        tabLayout.setTabTextColors(Color.WHITE, getResources().getColor(R.color.menu_text));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.menu_text));

        viewPager = (ViewPager) view.findViewById(R.id.pager_genres);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        // The adapter receives the count of the tabs added above, which is 6.
        adapter = new GenresPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map one to one onto page indexes, so the tab order above must
                // match the adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }
}

/*
 * Hosts two pages in a CustomViewPager, the garage first and the open garages second, and passes
 * scroll-to-top and tab changes on to them. setupViewPager runs in onActivityCreated, after
 * onCreateView has found the pager, and reuses page fragments that the activity's fragment manager
 * already holds instead of creating duplicates. scrollToTop works only once that setup has run.
 */
package com.dalrotia.rltradingpost.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.customui.CustomViewPager;
import com.dalrotia.rltradingpost.customui.ViewPagerAdapter;

public class GarageTabWrapperFragment extends Fragment {

    private CustomViewPager viewPager;

    private GarageFragment garageFragment;
    private OpenGaragesFragment openGaragesFragment;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViewPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_garage_tab_wrapper, container, false);

        viewPager = view.findViewById(R.id.garageViewAdapter);

        return view;
    }

    // Public Methods

    public void scrollToTop() {
        // Page 0 is always the garage because setupViewPager adds it first; every other index goes
        // to open garages.
        if (viewPager.getCurrentItem() == 0) {
            garageFragment.scrollToTop();
        } else {
            openGaragesFragment.scrollToTop();
        }
    }

    public void changeSelectedTab(int position) {
        viewPager.setCurrentItem(position);
    }

    // Private Functions

    private void setupViewPager() {
        garageFragment = new GarageFragment();
        openGaragesFragment = new OpenGaragesFragment();
        // If the activity's fragment manager already holds these fragments, for example after
        // recreation, those instances replace the new ones so that scrollToTop reaches the pages
        // on screen.
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OpenGaragesFragment) {
                openGaragesFragment = (OpenGaragesFragment) fragment;
            } else if (fragment instanceof GarageFragment) {
                garageFragment = (GarageFragment) fragment;
            }
        }

        ViewPagerAdapter garageAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        garageAdapter.addFragment(garageFragment);
        garageAdapter.addFragment(openGaragesFragment);

        // A limit of 2 covers both pages, so neither is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(garageAdapter);
    }
}

/*
 * Serves a fixed list of fragments to a ViewPager, page by page in list order, and the page count
 * is the list size.
 */
package com.quarevik.misdeed.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main pages; TabView shows their titles.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    /**
     * The list is kept as given, not copied, so changes to it must be followed by
     * notifyDataSetChanged.
     */
    public PagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

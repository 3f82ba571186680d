/*
 * Supplies fragment pages to a pager together with optional tab titles. The fragment list is
 * copied before it reaches CommonFragmentPagerAdapter, so later changes to the caller's list do
 * not change the pages.
 */
package com.torbetix.ai.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonFragmentPagerAdapter with optional tab titles matched to the pages by position. Without
 * titles (or with null) the pages have no title.
 */
public class TabFragmentPagerAdapter extends CommonFragmentPagerAdapter {
    List<String> titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, new ArrayList<>(fragments));
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the list must be at least as long as the page count, or get
        // throws IndexOutOfBoundsException for the extra positions.
        return titles != null ? titles.get(position) : null;
    }
}

/*
 * Serves a ViewPager from two parallel lists, both kept by reference: fragments give the pages and
 * their count, and titles give each page's label by the same index.
 */
package com.briroza.core.view.adsortbent;

import androidx.fragment.app.*;
import java.util.List;

/** Fragment pager over a fixed list of fragments with matching page titles. */
public class BasePagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public BasePagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as long as fragments, or this throws for the positions left
        // over.
        return titles.get(position);
    }
}

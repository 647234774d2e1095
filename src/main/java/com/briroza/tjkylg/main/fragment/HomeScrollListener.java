/*
 * Treats the fragment's tab container as the pinned view and resizes the tab layout on each
 * change. When pinned it fills its parent; when not, it uses the fragment's stored tab width and
 * height.
 */
package com.briroza.tjkylg.main.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.briroza.core.view.adsorbent.SingleAdsorbentListener;

/** 标签栏吸顶: pinned at the top, the tab layout spans the whole bar; else it gets back its own size. */
public class HomeScrollListener extends SingleAdsorbentListener {
    private final HomeFragment fragment;

    public HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected View getAdsorbentView() {
        return HomeFragment.getTabContainer(fragment);
    }

    @Override
    protected void onAdsorbentChanged(boolean pinned) {
        View tabLayout = HomeFragment.getTabLayout(fragment);
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        params.width = pinned ? ViewGroup.LayoutParams.MATCH_PARENT : HomeFragment.getTabWidth(fragment);
        params.height = pinned ? ViewGroup.LayoutParams.MATCH_PARENT : HomeFragment.getTabHeight(fragment);
        // The params object is edited in place, and setting it again makes the view lay out with
        // the new size.
        tabLayout.setLayoutParams(params);
    }
}

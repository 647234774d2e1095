/*
 * Turns a carousel click into the banner at the pager's current page, which relies on banners and
 * pages sharing one order.
 */
package com.briroza.tjkylg.main.fragment;

import android.view.View;

import com.briroza.core.bean.BannerBean;

import java.util.List;

/** 轮播图点击: opens the banner that the carousel shows. */
public class BannerImageClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public BannerImageClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List banners = HomeFragment.getBanners(fragment);
        int shown = HomeFragment.getBannerPager(fragment).getCurrentItem();
        // Does nothing before banners have loaded or when the page index lies past the list.
        if (banners != null && shown < banners.size())
            HomeFragment.clickBanner(fragment, (BannerBean) banners.get(shown));
    }
}

/*
 * Hands the clicked section to clickBanner, so sections and banners share one opening path; the
 * adapter must hold BannerBean items for the cast.
 */
package com.briroza.tjkylg.main.fragment;

import android.view.View;

import com.briroza.core.bean.BannerBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** 栏目点击: a section opens like a banner. */
public class SectionItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final HomeFragment fragment;

    public SectionItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeFragment.clickBanner(fragment, (BannerBean) adapter.getItem(position));
    }
}

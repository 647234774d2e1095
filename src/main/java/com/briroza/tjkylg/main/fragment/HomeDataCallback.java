/*
 * Handles the home sections answer: a successful list is stored on the fragment and replaces the
 * section adapter's data, while a non-zero code changes nothing. Every outcome, errors included,
 * ends the refresh.
 */
package com.briroza.tjkylg.main.fragment;

import com.briroza.core.bean.BannerBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 首页栏目: the sections fill the section grid. */
public class HomeDataCallback extends StringCallback {
    private final HomeFragment fragment;

    public HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        List<BannerBean> sections = AppHelper.parseList(response, BannerBean.class);
        if (sections != null) {
            HomeFragment.setSections(fragment, sections);
            HomeFragment.getSectionAdapter(fragment).setNewData(sections);
        }
        fragment.finishRefreshing();
    }

    @Override
    public void onError(Exception e) {
        fragment.finishRefreshing();
    }
}

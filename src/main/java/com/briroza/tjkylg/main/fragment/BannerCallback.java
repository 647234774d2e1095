/*
 * Handles the banner answer: a successful list is stored on the fragment along with the picture
 * urls in the same order, and then the carousel is built. A non-zero code and a network error both
 * leave the banners as they were, and every outcome ends the refresh.
 */
package com.briroza.tjkylg.main.fragment;

import com.briroza.core.bean.BannerBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 轮播图: the banners and their image urls fill the carousel. */
public class BannerCallback extends StringCallback {
    private final HomeFragment fragment;

    public BannerCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        List<BannerBean> banners = AppHelper.parseList(response, BannerBean.class);
        if (banners != null) {
            HomeFragment.setBanners(fragment, banners);
            // Urls keep the banner order, so a page index later maps back to the same banner.
            List<String> urls = new ArrayList<>();
            for (BannerBean banner : banners) {
                urls.add(banner.getPic());
            }
            HomeFragment.setBannerUrls(fragment, urls);
            HomeFragment.initBanner(fragment);
        }
        fragment.finishRefreshing();
    }

    @Override
    public void onError(Exception e) {
        fragment.finishRefreshing();
    }
}

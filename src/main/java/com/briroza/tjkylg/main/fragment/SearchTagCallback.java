/*
 * Handles the search tag answer: only the first tag is used, stored as the hint and then shown by
 * refreshing the search bar. An empty or failed list leaves the hint as it was, and every outcome
 * ends the refresh.
 */
package com.briroza.tjkylg.main.fragment;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 搜索提示: the first search tag becomes the search bar hint. */
public class SearchTagCallback extends StringCallback {
    private final HomeFragment fragment;

    public SearchTagCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        List<String> tags = AppHelper.parseList(response, String.class);
        if (tags != null && !tags.isEmpty()) {
            HomeFragment.setSearchHint(fragment, tags.get(0));
            HomeFragment.refreshSearchBar(fragment);
        }
        fragment.finishRefreshing();
    }

    @Override
    public void onError(Exception e) {
        fragment.finishRefreshing();
    }
}

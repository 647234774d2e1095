/*
 * Handles the hot ware answer: a successful list is stored on the fragment and replaces the hot
 * adapter's data, while a non-zero code keeps the current list. Every outcome, errors included,
 * ends the refresh.
 */
package com.briroza.tjkylg.main.fragment;

import com.briroza.core.bean.WareBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 热销商品: the hot wares fill the hot list. */
public class WareListCallback extends StringCallback {
    private final HomeFragment fragment;

    public WareListCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        List<WareBean> wares = AppHelper.parseList(response, WareBean.class);
        if (wares != null) {
            HomeFragment.setHotWares(fragment, wares);
            HomeFragment.getHotAdapter(fragment).setNewData(wares);
        }
        fragment.finishRefreshing();
    }

    @Override
    public void onError(Exception e) {
        fragment.finishRefreshing();
    }
}

/*
 * Passes the clicked hot ware to the fragment's clickWare. The position indexes the adapter's
 * current data, and the adapter must hold WareBean items for the cast.
 */
package com.briroza.tjkylg.main.fragment;

import android.view.View;

import com.briroza.core.bean.WareBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** 热销商品点击: opens the ware's detail. */
public class HotItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final HomeFragment fragment;

    public HotItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeFragment.clickWare(fragment, (WareBean) adapter.getItem(position));
    }
}

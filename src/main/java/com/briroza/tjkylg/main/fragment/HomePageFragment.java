/*
 * Lists one category's wares in a two-column grid. The category id comes from the arguments, and
 * the first visible resume loads page 1 with 20 wares. A successful answer replaces the whole
 * list, and refreshData can be called again to reload. Clicking a cell opens DetailActivity with
 * that ware as JSON in the data extra.
 */
package com.briroza.tjkylg.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.WareBean;
import com.briroza.im.R;
import com.briroza.tjkylg.main.activity.DetailActivity;
import com.briroza.tjkylg.main.adapter.HorizontalAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 分类页: the wares of one category; a click opens the ware's detail. */
public class HomePageFragment extends BaseFragment {
    /**
     * Starts with no data; the first successful load fills it.
     */
    public final HorizontalAdapter adapter = new HorizontalAdapter(
            R.layout.fragment_layout_home_horiz_item, null);

    public static HomePageFragment newInstance(int assortId) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("assortId", assortId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_home_page;
    }

    @Override
    public void bindViews(View view) {
        RecyclerView recycler = view.findViewById(R.id.home_page_recycler);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler.setAdapter(adapter);
        // Fires for the cell that HorizontalAdapter registers; the position indexes the adapter's
        // current data.
        adapter.setOnItemChildClickListener((adapter, item, position) -> {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("data", JSON.toJSONString(adapter.getItem(position)));
            startActivity(intent);
        });
    }

    @Override
    public void onLazyLoad() {
        // The arguments must hold assortId, so create this fragment through newInstance.
        refreshData(getArguments().getInt("assortId"));
    }

    public void refreshData(int assortId) {
        // Arguments in order: type 0, the category, sort 0, order 0, page 1, size 20.
        AppHelper.loadWares(0, assortId, 0, 0, 1, 20, new StringCallback() {
            @Override
            public void onResponse(String response) {
                List<WareBean> wares = AppHelper.parseList(response, WareBean.class);
                // A null list means the answer's code was not 0, so the shown wares stay.
                if (wares != null)
                    adapter.setNewData(wares);
            }

            @Override
            public void onError(Exception e) {
                // The page keeps the wares it shows.
            }
        });
    }
}

/*
 * Binds a section's name and picture into its item and registers the whole item as a child click
 * target. An OnItemChildClickListener set on the adapter then receives the clicked position.
 */
package com.briroza.tjkylg.main.adapter;

import com.briroza.core.bean.BannerBean;
import com.briroza.im.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 栏目: image and name; the whole item is clickable. */
public class SectionAdapter extends BaseQuickAdapter<BannerBean> {

    public SectionAdapter(int layoutResId, List<BannerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BannerBean item) {
        holder.setText(R.id.section_item_name, item.getBname())
                .addOnClickListener(R.id.section_item);
        AppHelper.loadImage(holder.itemView.getContext(), item.getPic(), holder.getView(R.id.section_item_img));
    }
}

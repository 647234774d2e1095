/*
 * Binds each url string to the row's image view through AppHelper.loadImage, so every picture uses
 * the app's shared image options; rows register no click targets.
 */
package com.briroza.tjkylg.main.adapter;

import com.briroza.im.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 宝贝详情图片: one image a row. */
public class ImageAdapter extends BaseQuickAdapter<String> {

    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String url) {
        AppHelper.loadImage(holder.itemView.getContext(), url, holder.getView(R.id.image_item));
    }
}

/*
 * Binds a ware into a grid cell and registers the cell as a child click target, so clicks reach
 * the adapter's OnItemChildClickListener with the cell's position.
 */
package com.briroza.tjkylg.main.adapter;

import com.briroza.core.bean.WareBean;
import com.briroza.im.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 商品: image, name and coupon price; the whole item is clickable. */
public class HorizontalAdapter extends BaseQuickAdapter<WareBean> {

    public HorizontalAdapter(int layoutResId, List<WareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WareBean item) {
        // The price is sprice less coupon, e.g. 19.9 and 5 show ￥14.90.
        holder.setText(R.id.horiz_item_name, item.getSname())
                .setText(R.id.horiz_item_price,
                        "￥" + AppHelper.formatPrice(AppHelper.couponPrice(item.getSprice(), item.getCoupon())))
                .addOnClickListener(R.id.horiz_item);
        AppHelper.loadImage(holder.itemView.getContext(), item.getSimg(), holder.getView(R.id.horiz_item_img));
    }
}

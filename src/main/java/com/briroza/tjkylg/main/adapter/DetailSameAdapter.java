/*
 * Binds each item into its row: texts are set by id, and the picture loads with the shared image
 * options. The whole row is registered as a child click target, so the adapter's child click
 * listener receives its position.
 */
package com.briroza.tjkylg.main.adapter;

import com.briroza.core.bean.GuessLikeBean;
import com.briroza.im.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import shared.common.core.support.utils.AppHelper;

/** 猜你喜欢: image, title, coupon price and sales; the whole row is clickable. */
public class DetailSameAdapter extends BaseQuickAdapter<GuessLikeBean> {

    public DetailSameAdapter(int layoutResId, List<GuessLikeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GuessLikeBean item) {
        // Price is price less couponAmount, e.g. 29 less 10 shows 券后价￥19.
        holder.setText(R.id.same_item_title, item.getTitle())
                .setText(R.id.same_item_price,
                        "券后价￥" + AppHelper.formatPrice(AppHelper.couponPrice(item.getPrice(), item.getCouponAmount())))
                .setText(R.id.same_item_sales, item.getSales() + "已购买")
                .addOnClickListener(R.id.same_item);
        AppHelper.loadImage(holder.itemView.getContext(), item.getPic(), holder.getView(R.id.same_item_img));
    }
}

/*
 * Shows each CouponModel as a single image, loaded with Glide from getRetUrl() into the ivCoupon
 * view of an item_vip_coupon row; the constructor passes no data.
 */
package com.draletro.drawcm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.drawcm.loginAndVip.model.CouponModel;

import draw.dkqoir.qiao.R;

public class CouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public CouponAdapter() {
        super(R.layout.item_vip_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {

        com.bumptech.glide.Glide.with(getContext())
                .load(item.getRetUrl())
                .into((ImageView) helper.getView(R.id.ivCoupon));
    }
}

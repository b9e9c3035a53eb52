/*
 * Lists VIP purchase options as price rows with one selected at a time, building on
 * SingleChoiceAdapter. The constructor sets selectedPosition to 0, so the first row starts
 * selected.
 */
package com.draletro.drawcm.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel;

import draw.dkqoir.qiao.R;

public class VipGoodsAdapter2 extends SingleChoiceAdapter<VipGoodsModel, BaseViewHolder> {

    public VipGoodsAdapter2() {
        super(R.layout.item_price_vip_center);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        // The discount line is visible only when getPaperWork() is non-empty.
        helper.setVisible(R.id.tvDiscountDesc, !TextUtils.isEmpty(item.getPaperWork()))
                .setText(R.id.tvDiscountDesc, item.getPaperWork())
                .setText(R.id.tvVipName, item.getAccName())
                .setText(R.id.tvVipPrice, item.getProductPrice());

        // An original price is shown with a yen sign and struck through; without one the text is
        // cleared, so a recycled row shows no old price.
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tvOriginalPrice, "¥" + item.getProductOriginalPrice());
            TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
            tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tvOriginalPrice, "");
        }

        // Selected state is set on four views so selector-based styling can highlight the chosen
        // row.
        boolean selected = selectedPosition == getItemPosition(item);
        helper.getView(R.id.vipLayout).setSelected(selected);
        helper.getView(R.id.tvVipName).setSelected(selected);
        helper.getView(R.id.tvVipPriceUnit).setSelected(selected);
        helper.getView(R.id.tvVipPrice).setSelected(selected);
    }
}

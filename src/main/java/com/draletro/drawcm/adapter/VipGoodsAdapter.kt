/*
 * Binds VIP purchase options in a single-choice list whose selection starts at the first item.
 * Each row shows the product name and price, and the original price behind a fixed label, drawn
 * struck through.
 */
package com.draletro.drawcm.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.loginAndVip.model.VipGoodsModel

import draw.dkqoir.qiao.R

class VipGoodsAdapter : SingleChoiceAdapter<VipGoodsModel, BaseViewHolder>(
    R.layout.item_vip_pay
) {
    init {
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        holder.setBackgroundResource(R.id.viewBg, R.mipmap.bg_dialog1)
        holder.setText(R.id.tvPrice, item.productPrice);
        //tvOriginalPrice
        holder.getView<TextView>(R.id.tvOriginalPrice).apply {
            //删除线
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The strike-through set above is OR-ed into the existing paint flags, so other text flags
        // on this view are kept.
        holder.setText(R.id.tvOriginalPrice, "原价:¥${item.productOriginalPrice}");
        holder.setText(R.id.tvVipType, item.productName)

    }
}

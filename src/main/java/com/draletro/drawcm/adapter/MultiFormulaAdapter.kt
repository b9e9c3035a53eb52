/*
 * Shows a formula list that mixes section headings (type 0) with formula cards (any other type). A
 * heading sets its text and shows tv_item2 only when it is the first row. A card shows an optional
 * caption and an image read from the app's assets. Items marked blur also get an overlay and an
 * underlined tip.
 */
package com.draletro.drawcm.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.MultiFormula
import draw.dkqoir.qiao.R

class MultiFormulaAdapter : BaseMultiItemQuickAdapter<MultiFormula, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_formula_title)
        addItemType(1, R.layout.item_formula_item)
    }

    override fun convert(holder: BaseViewHolder, item: MultiFormula) {
        when (item.itemType) {
            0 -> {
                holder.setText(R.id.tv_item1, item.title)
                // True only for the heading at index 0, so later headings hide tv_item2.
                holder.setVisible(R.id.tv_item2, getItemPosition(item) == 0)
            }
            else -> {
                holder.setText(R.id.tv_item, item.title)
                holder.setGone(R.id.tv_item, item.title.isEmpty())
                Glide.with(context).load("file:///android_asset/" + item.img)
                    .timeout(Int.MAX_VALUE).into(holder.getView<ImageView>(R.id.iv_item))
                // The overlay and the tip are both tied to blur, so they always appear or vanish
                // together.
                holder.setGone(R.id.blur_view, !item.blur)
                holder.setGone(R.id.tv_tip, !item.blur)
                holder.getView<TextView>(R.id.tv_tip).paint.isUnderlineText = true
            }
        }
    }

}

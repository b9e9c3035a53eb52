/*
 * Shows a single-choice list of colour swatches, painting each row in its colour and showing a
 * check icon tinted the same colour only on the selected row; the first colour starts selected.
 */
package com.draletro.drawcm.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import draw.dkqoir.qiao.R

/**
 * 涂鸦页文本属性：颜色列表（单选）
 */
class TextColorAdapter : SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_sketchpad_text_color, IconLists.colors) {

    protected open fun bindColor(holder: BaseViewHolder, color: Int) {
        holder.setBackgroundColor(R.id.v_item, color)
        val ivItem = holder.getViewOrNull<ImageView>(R.id.iv_item)
        // The position is looked up by value, so every copy of a repeated colour is compared
        // against its first index.
        ivItem?.setVisibility(if (selectedPosition == getItemPosition(color)) View.VISIBLE else View.GONE)
        ivItem?.setColorFilter(color)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindColor(holder, item)
    }

    init {
        selectedPosition = 0
    }
}

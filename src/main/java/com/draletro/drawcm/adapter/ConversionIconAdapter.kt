/*
 * Shows the fixed conversion icon set, one drawable resource id per row, by setting each id on
 * iv_item in item_conversion.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class ConversionIconAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_conversion, IconLists.conversionIcons) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertIcon(holder, item)
    }

    protected fun convertIcon(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_item, item)
    }
}

/*
 * Shows formula manual images. Rows come from ManualImageIds.manualImageIds, and each drawable id
 * is set on iv_item in item_home_formula_manual.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.util.ManualImageIds
import draw.dkqoir.qiao.R

class HomeFormulaManualAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_home_formula_manual, ManualImageIds.manualImageIds) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertIcon(holder, item)
    }

    protected fun convertIcon(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_item, item)
    }
}

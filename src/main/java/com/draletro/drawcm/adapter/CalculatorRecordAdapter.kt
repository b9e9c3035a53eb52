/*
 * Binds each CalculatorRecord to one row of item_calculator_record, showing only its content
 * string in tv_item; no other field of the record is displayed.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.CalculatorRecord
import draw.dkqoir.qiao.R

class CalculatorRecordAdapter :
    BaseQuickAdapter<CalculatorRecord, BaseViewHolder>(R.layout.item_calculator_record) {

    override fun convert(holder: BaseViewHolder, item: CalculatorRecord) {
        holder.setText(R.id.tv_item, item.content)
    }
}

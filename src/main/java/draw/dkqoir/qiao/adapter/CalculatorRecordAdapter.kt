/*
 * Binds each CalculatorRecord to one row of item_calculator_record, showing only its content
 * string in textView and no other field of the record.
 */
package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.CalculatorRecord

class CalculatorRecordAdapter : BaseQuickAdapter<CalculatorRecord, BaseViewHolder>(R.layout.item_calculator_record) {
    override fun convert(holder: BaseViewHolder, item: CalculatorRecord) {
        holder.setText(R.id.textView, item.content)
    }
}

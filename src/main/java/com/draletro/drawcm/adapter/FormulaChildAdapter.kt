/*
 * A single-choice list of formula children that shows each title, drawing the selected one in
 * #009FF5 and the rest in black.
 */
package com.draletro.drawcm.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.FormulaChild
import draw.dkqoir.qiao.R

class FormulaChildAdapter :
    SingleChoiceAdapter<FormulaChild, BaseViewHolder>(R.layout.item_formula_child) {

    override fun convert(holder: BaseViewHolder, item: FormulaChild) {
        val textView = holder.getView<TextView>(R.id.tv_item)
        textView.text = item.title
        // The index comes from getItemPosition on the item, not from the holder. The black branch
        // resets the colour on recycled views.
        if (selectedPosition == getItemPosition(item)) {
            textView.setTextColor(Color.parseColor("#009FF5"))
        } else {
            textView.setTextColor(Color.BLACK)
        }
    }
}

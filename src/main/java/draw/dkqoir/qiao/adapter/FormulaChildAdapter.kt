/*
 * Lists FormulaChild titles and highlights the chosen one. convert compares the row's position
 * with the inherited selectedPosition, colours that title blue and colours every other title
 * black.
 */
package draw.dkqoir.qiao.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.FormulaChild

class FormulaChildAdapter : BaseCheckPositionAdapter<FormulaChild, BaseViewHolder>(R.layout.item_formula_child) {
    override fun convert(holder: BaseViewHolder, item: FormulaChild) {
        val view = holder.getView<TextView>(R.id.textView)
        view.text = item.title
        if (selectedPosition == getItemPosition(item)) {
            view.setTextColor(Color.parseColor("#009FF5"))
        } else {
            view.setTextColor(Color.BLACK)
        }
    }
}

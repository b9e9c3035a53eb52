/*
 * Fills item_home_formula_manual rows with icons from SolidDataSource.homeFormulaIcons(), one
 * drawable resource id per row, which convert hands to setImageRes.
 */
package draw.dkqoir.qiao.adapter

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class HomeFormulaManualAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_home_formula_manual, SolidDataSource.homeFormulaIcons()) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        setImageRes(holder, item)
    }

    protected fun setImageRes(holder: BaseViewHolder, @DrawableRes res: Int) {
        holder.setImageResource(R.id.imageView, res)
    }
}

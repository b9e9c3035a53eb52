/*
 * Shows a fixed set of conversion icons. The adapter's data starts as
 * SolidDataSource.conversionIcons(), where each entry is a drawable resource id that convert
 * passes to setImageRes.
 */
package draw.dkqoir.qiao.adapter

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class ConversionAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_conversion, SolidDataSource.conversionIcons()) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        setImageRes(holder, item)
    }

    /**
     * res must be a drawable resource id; it is set directly on the row's imageView.
     */
    protected fun setImageRes(holder: BaseViewHolder, @DrawableRes res: Int) {
        holder.setImageResource(R.id.imageView, res)
    }
}

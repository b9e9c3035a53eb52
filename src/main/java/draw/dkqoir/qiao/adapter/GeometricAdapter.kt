/*
 * Shows geometric shape icons, with each item a drawable resource id placed into the row's
 * imageView. The data defaults to SolidDataSource.geometricIcons(), but a caller may pass another
 * list.
 */
package draw.dkqoir.qiao.adapter

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class GeometricAdapter(data: MutableList<Int> = SolidDataSource.geometricIcons()) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_geometric, data) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        setImageRes(holder, item)
    }

    protected fun setImageRes(holder: BaseViewHolder, @DrawableRes res: Int) {
        holder.setImageResource(R.id.imageView, res)
    }
}

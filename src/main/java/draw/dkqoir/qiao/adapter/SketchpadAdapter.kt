/*
 * Shows sketchpad icons with a check mark on the chosen one. convert sets the icon and shows
 * imageView3 only when the item's position equals selectedPosition.
 */
package draw.dkqoir.qiao.adapter

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class SketchpadAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.item_sketchpad, SolidDataSource.sketchpadIcons()) {
    init {
        // -1 matches no row, so no icon is marked until a selection is set.
        selectedPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindCheckableImage(holder, item)
    }

    protected fun bindCheckableImage(holder: BaseViewHolder, @DrawableRes drawableId: Int) {
        holder.setImageResource(R.id.imageView2, drawableId)
        holder.setVisible(R.id.imageView3, selectedPosition == getItemPosition(drawableId))
    }
}

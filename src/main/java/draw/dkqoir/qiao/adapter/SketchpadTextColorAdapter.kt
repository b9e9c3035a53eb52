/*
 * Shows text colour swatches, where each item is a colour int painted as the frameLayout
 * background. The selected swatch also shows imageView tinted with its own colour.
 */
package draw.dkqoir.qiao.adapter

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class SketchpadTextColorAdapter : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.item_sketchpad_text_color, SolidDataSource.textColors()) {
    init {
        // The first colour starts selected.
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindColorItem(holder, item)
    }

    protected fun bindColorItem(holder: BaseViewHolder, @ColorInt color: Int) {
        holder.setBackgroundColor(R.id.frameLayout, color)
        // getViewOrNull allows a layout without imageView, in which case only the background is
        // set.
        holder.getViewOrNull<ImageView>(R.id.imageView)?.apply {
            visibility = if (selectedPosition == getItemPosition(color)) View.VISIBLE else View.GONE
        }?.setColorFilter(color)
    }
}

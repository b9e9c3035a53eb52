/*
 * Renders a mixed list of MultiFormula entries. itemType 0 is a group label, and any other type is
 * a formula card with a title, an image from assets and lock controls. Layouts are registered per
 * type in init, and convert branches on the same type values.
 */
package draw.dkqoir.qiao.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import com.draletro.drawcm.entity.MultiFormula

class FormulaItemAdapter : BaseMultiItemQuickAdapter<MultiFormula, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_formula_group_label2)
        addItemType(1, R.layout.item_formula_item2)
    }

    override fun convert(holder: BaseViewHolder, item: MultiFormula) {
        when (item.itemType) {
            0 -> {
                holder.setText(R.id.textView2, item.title)
                // textView3 shows only on a label that is the very first row of the whole list.
                holder.setVisible(R.id.textView3, getItemPosition(item) == 0)
            }
            else -> {
                holder.setText(R.id.textView, item.title)
                // An empty title collapses the text view, so the card shows just the image.
                holder.setGone(R.id.textView, item.title.isEmpty())
                // img is a path inside the app's assets, and the image is loaded at its original
                // size rather than scaled to the view.
                Glide.with(context)
                    .load("file:///android_asset/${item.img}")
                    .override(Target.SIZE_ORIGINAL)
                    .into(holder.getView<ImageView>(R.id.imageView))
                // The button and tv_unlock both show only when blur is true.
                holder.setGone(R.id.button, !item.blur)
                holder.setGone(R.id.tv_unlock, !item.blur)
                holder.getView<TextView>(R.id.tv_unlock).paint.setUnderlineText(true)
            }
        }
    }
}

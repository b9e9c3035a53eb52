/*
 * A single-choice grid of sketchpad icons that draws each icon in iv_item1 and shows the iv_item2
 * overlay only on the selected one.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class SketchpadIconAdapter :
    SingleChoiceAdapter<Int, BaseViewHolder>(R.layout.item_sketchpad, IconLists.sketchpadIcons) {

    init {
        // -1 matches no index, so no overlay shows until a pick is made.
        selectedPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertIconWithSelection(holder, item)
    }

    protected fun convertIconWithSelection(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_item1, item)
        holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item))
    }
}

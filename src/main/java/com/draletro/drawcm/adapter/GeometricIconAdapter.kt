/*
 * Shows geometric icons from a list of drawable ids, using the plane set by default. A caller may
 * pass another list, such as geometricSolidIcons, to reuse this row layout.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class GeometricIconAdapter(data: MutableList<Int> = IconLists.geometricPlaneIcons) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_geometric, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertIcon(holder, item)
    }

    protected fun convertIcon(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_item, item)
    }
}

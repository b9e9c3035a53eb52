/*
 * A single-choice popup list that writes each CommonModel's title into tvTitle, with rows built
 * from item_popup_window_list.
 */
package com.draletro.drawcm.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.CommonModel
import draw.dkqoir.qiao.R

class CommonPopupAdapter :
    SingleChoiceAdapter<CommonModel, BaseViewHolder>(R.layout.item_popup_window_list) {

    init {
        // Starts with the first row selected, so the popup opens with a default choice rather than
        // none.
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        holder.getView<TextView>(R.id.tvTitle).text = item.title
    }
}

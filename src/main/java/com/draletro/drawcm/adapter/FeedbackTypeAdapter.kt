/*
 * A single-choice list of feedback types, where the chosen row is shown through its TextView's
 * selected state.
 */
package com.draletro.drawcm.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.FeedbackTypeModel
import draw.dkqoir.qiao.R

class FeedbackTypeAdapter :
    SingleChoiceAdapter<FeedbackTypeModel, BaseViewHolder>(R.layout.item_feedback_type) {

    init {
        // -1 matches no row, so no type is selected until one is picked.
        selectedPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackTypeModel) {
        holder.setText(R.id.tvFeedbackType, item.content)
        val textView = holder.getView<TextView>(R.id.tvFeedbackType)
        // Recomputed on every bind so a recycled row drops a stale selected state.
        textView.isSelected = holder.bindingAdapterPosition == selectedPosition
    }
}

/*
 * Loads each feedback image address with Glide into ivFeedbackImg, one image per row.
 */
package com.draletro.drawcm.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

class FeedbackHistoryImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_history_img) {

    override fun convert(holder: BaseViewHolder, item: String) {
        var strUrl = item
        // Everything from the first "?" onward is cut, so "a.jpg?w=100" loads as "a.jpg". A string
        // with no "?" is used unchanged.
        if (item.contains("?")){
            strUrl = item.split("?")[0]
        }
        Glide.with(context).load(strUrl).into(holder.getView<ImageView>(R.id.ivFeedbackImg))
    }
}

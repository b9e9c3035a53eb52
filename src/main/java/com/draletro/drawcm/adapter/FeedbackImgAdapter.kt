/*
 * Shows the images chosen for a new feedback plus an add tile. An item flagged isAdd gets the
 * add-image icon with ivClose hidden. Any other item loads its media path through Glide and shows
 * ivClose.
 */
package com.draletro.drawcm.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draletro.drawcm.entity.FeedbackImgModel
import draw.dkqoir.qiao.R

class FeedbackImgAdapter : BaseQuickAdapter<FeedbackImgModel, BaseViewHolder>(R.layout.item_feedback_img){

    override fun convert(holder: BaseViewHolder, item: FeedbackImgModel) {
        // Both branches set ivClose because a recycled holder may come from the other kind of row.
        if (item.isAdd){
            holder.setImageResource(R.id.ivFeedbackImg, R.mipmap.icon_add_image)
            holder.setVisible(R.id.ivClose, false)
        }else {
            holder.setVisible(R.id.ivClose, true)
            Glide.with(context).load(item.mediaModel.path).into(holder.getView<ImageView>(R.id.ivFeedbackImg))
        }
    }
}

/*
 * Renders one past feedback entry per row: its time and content, an optional reply block, and an
 * optional three-column grid of attached images driven by a nested FeedbackHistoryImgAdapter.
 * LoadMoreModule adds paging. Each optional section sets visibility in both branches because
 * holders are recycled and would otherwise keep another row's state.
 */
package com.draletro.drawcm.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import com.draletro.drawcm.entity.FeedbackHistoryModel
import draw.dkqoir.qiao.R

class FeedbackHistoryAdapter :
    SingleChoiceAdapter<FeedbackHistoryModel, BaseViewHolder>(R.layout.item_feedback_history),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FeedbackHistoryModel) {
        holder.setText(R.id.tvFeedbackTime, item.createTime.toString())
        holder.setText(R.id.tvFeedbackContent, item.contactData)
        val viewReply = holder.getView<ConstraintLayout>(R.id.viewReply)
        // TextUtils.isEmpty treats a null and an empty replyMessage alike, so either one hides the
        // whole reply block.
        if (TextUtils.isEmpty(item.replyMessage)){
            viewReply.visibility = View.GONE
        }else {
            viewReply.visibility = View.VISIBLE
            holder.setText(R.id.tvReplyContent, item.replyMessage)
            holder.setText(R.id.tvReplyTime, item.replyTime)
            holder.getView<TextView>(R.id.tvContactIM).apply {
                // Adding the flags with or leaves them set across rebinds instead of toggling them
                // off.
                this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }
        val rvHistoryImg = holder.getView<RecyclerView>(R.id.rvHistoryImg)
        val tvTitle3 = holder.getView<TextView>(R.id.tvTitle3)
        var imgList = item.imgSrc.split(";");
        // Only trailing empty pieces are dropped. "a.png;b.png;" becomes two images. An empty
        // imgSrc splits to [""] and ends up empty, which hides the section. Empty pieces between
        // separators stay.
        imgList = imgList.dropLastWhile { it.isEmpty() }
        if (imgList.isEmpty()){
            rvHistoryImg.visibility = View.GONE
            tvTitle3.visibility = View.GONE
        }else {
            tvTitle3.visibility = View.VISIBLE
            rvHistoryImg.visibility = View.VISIBLE
            // A fresh adapter and grid manager are made on every bind, so the inner grid always
            // matches this item.
            val imgAdapter = FeedbackHistoryImgAdapter()
            rvHistoryImg.layoutManager = GridLayoutManager(context, 3)
            rvHistoryImg.adapter = imgAdapter
            imgAdapter.setList(imgList)
        }
    }
}

package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.Hsmodel

/** The functions listed beside the function board's plot, each in its pen colour. */
class HsAdapter2 : BaseQuickAdapter<Hsmodel, BaseViewHolder>(R.layout.item_hs) {
    override fun convert(holder: BaseViewHolder, item: Hsmodel) {
        holder.setText(R.id.tv_hs, item.toString())
        holder.setTextColor(R.id.tv_hs, item.pancolor)
        holder.setGone(R.id.qin_del, true)
    }
}

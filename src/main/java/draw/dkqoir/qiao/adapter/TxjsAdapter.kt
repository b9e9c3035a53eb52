package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.TxjsModel

/** Rows of saved calculation results, each with its delete button qin_del. */
class TxjsAdapter : BaseQuickAdapter<TxjsModel, BaseViewHolder>(R.layout.item_txjs) {
    override fun convert(holder: BaseViewHolder, item: TxjsModel) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_data, item.data)
        holder.setText(R.id.tv_result, item.result)
    }
}

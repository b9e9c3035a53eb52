package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R

/** The keys of the function editor's keypad; each item is the key's icon. */
class KeypadAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_keypad) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv, item)
    }
}

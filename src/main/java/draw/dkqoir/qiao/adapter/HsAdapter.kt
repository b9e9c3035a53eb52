package draw.dkqoir.qiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.entity.Hsmodel

/**
 * Rows of functions, each in its pen colour, on the edit and save screens of the function board; qin_del is the
 * row's button, which in check mode shows whether the row is checked. checkdata holds the checked functions.
 */
class HsAdapter(private var checkMode: Boolean) : BaseQuickAdapter<Hsmodel, BaseViewHolder>(R.layout.item_hs) {
    val checkdata = ArrayList<Hsmodel>()

    fun isCheckMode() = checkMode

    fun setCheckMode(checkMode: Boolean) {
        this.checkMode = checkMode
        notifyDataSetChanged()
    }

    fun toggleCheck(item: Hsmodel) {
        if (!checkdata.remove(item)) checkdata.add(item)
        notifyItemChanged(getItemPosition(item))
    }

    fun checkAll(items: List<Hsmodel>) {
        checkdata.clear()
        checkdata.addAll(items)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Hsmodel) {
        holder.setText(R.id.tv_hs, item.toString())
        holder.setTextColor(R.id.tv_hs, item.pancolor)
        holder.getView<ImageView>(R.id.qin_del).isSelected = checkdata.contains(item)
    }
}

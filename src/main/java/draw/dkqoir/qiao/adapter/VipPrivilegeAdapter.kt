/*
 * Lists VIP privileges, each a Triple of icon resource, label text and an Int that convert never
 * reads. The default list comes from VipDataManager.vipPrivileges().
 */
package draw.dkqoir.qiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import draw.dkqoir.qiao.R
import draw.dkqoir.qiao.loginAndVip.VipDataManager
import draw.app.util.FileUtils

class VipPrivilegeAdapter(data: MutableList<Triple<Int, String, Int>> = VipDataManager.vipPrivileges()) : BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder>(R.layout.item_vip_privilege, data) {
    override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
        bindPrivilege(holder, item)
    }

    protected fun bindPrivilege(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
        holder.setImageResource(R.id.imageView, item.first)
        holder.setText(R.id.textView, item.second)
    }

    fun addCloudSpaceItem(cloudSpace: Long) {
        // Replaces the entry at index 6 with a cloud-space row whose label is the formatted size
        // followed by 云空间, so the list must already hold at least seven entries.
        this.setData(6, Triple(R.mipmap.ic_vip_2_6, "${FileUtils.formatSpaceSize(cloudSpace, false)}云空间", 0))
    }
}

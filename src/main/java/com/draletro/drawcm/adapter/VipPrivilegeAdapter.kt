/*
 * Lists VIP privileges as rows with an icon and a label. By default the rows come from
 * FeatureNameConfig.getPrivilegeItems(), and convert passes each one to bindPrivilege.
 */
package com.draletro.drawcm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import draw.dkqoir.qiao.R

import com.draletro.drawcm.loginAndVip.FeatureNameConfig

/**
 * VIP特权适配器
 */
class VipPrivilegeAdapter(
    data: MutableList<Triple<Int, String, Int>> = FeatureNameConfig.getPrivilegeItems()
) : BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder>(R.layout.login_item_vip_privilege, data) {

    protected open fun bindPrivilege(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
        // first must be a drawable resource id because it goes to setImageResource, and second is
        // the label text.
        holder.setImageResource(R.id.iv_item, item.first)
        holder.setText(R.id.tv_item, item.second)
    }

    override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
        bindPrivilege(holder, item)
    }
}

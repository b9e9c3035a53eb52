/*
 * Singleton callback for VIP goods loading that only prints the success flag and ignores the goods
 * list.
 */
package com.draletro.drawcm.loginAndVip

import com.draletro.drawcm.loginAndVip.model.VipGoodsModel

object LoadVipDataCallback : (Boolean, List<VipGoodsModel>) -> Unit {
    override fun invoke(result: Boolean, goods: List<VipGoodsModel>) {
        println("loadVipData result=$result")
    }
}

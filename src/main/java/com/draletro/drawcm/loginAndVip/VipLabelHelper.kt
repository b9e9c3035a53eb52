package com.draletro.drawcm.loginAndVip

/**
 * Names of the VIP kinds; the value is the goods' productKey that a user's vipType holds.
 */
object VipLabelHelper {
    @JvmStatic
    fun getVipLableByValue(vipType: String?): String = when (vipType) {
        "0" -> "永久会员"
        "1" -> "月度会员"
        "2" -> "季度会员"
        "3" -> "年度会员"
        else -> "高级会员"
    }
}

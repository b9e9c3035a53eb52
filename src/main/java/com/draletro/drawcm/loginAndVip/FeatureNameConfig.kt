/*
 * Holds static VIP-screen settings: a one-entry privilege list of icon resource, empty text and
 * zero, and a fixed array of feature names.
 */
package com.draletro.drawcm.loginAndVip

import draw.dkqoir.qiao.R

object FeatureNameConfig {

    fun getPrivilegeItems(): ArrayList<Triple<Int, String, Int>> {
        return arrayListOf(
            Triple(R.mipmap.login_vip_privilege_item11, "", 0)
        )
    }

    val featureNames = arrayOf(
        "函数绘图",
        "几何画板",
        "公式手册",
        "白板绘图",
        "函数计算",
        "单位换算",
        "几何计算"
    )

}

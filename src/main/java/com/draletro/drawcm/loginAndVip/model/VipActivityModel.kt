/*
 * Serializable response holder with status code, message, optional activity config and coupons.
 */
package com.draletro.drawcm.loginAndVip.model

import java.io.Serializable

class VipActivityModel : Serializable {
    var code: Int = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    val couponList: List<CouponModel>? = null
}

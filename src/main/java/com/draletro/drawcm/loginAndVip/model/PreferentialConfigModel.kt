/*
 * Response that carries a list of coupons, empty by default, with a code and a message.
 */
package com.draletro.drawcm.loginAndVip.model

class PreferentialConfigModel {
    var code = 0
    var msg = ""
    var obj:ArrayList<CouponModel> = arrayListOf()
}

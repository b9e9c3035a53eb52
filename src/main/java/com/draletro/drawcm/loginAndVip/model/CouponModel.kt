/*
 * Coupon record stored through LitePal and filled from JSON, where the JSON id becomes couponId
 * and tableId becomes the local id.
 */
package com.draletro.drawcm.loginAndVip.model

import com.google.gson.annotations.SerializedName
import com.draletro.drawcm.loginAndVip.VipLabelHelper
import org.litepal.crud.LitePalSupport

class CouponModel:LitePalSupport() {
    /**
     * 记录的id
     */
    @SerializedName("tableId")
    var id:Long = 0

    /**
     * 优惠券的id
     */
    @SerializedName("id")
    var couponId:Long = 0

    var vipType = ""
    var price = ""

    /**
     * 开抢的时间
     */
    var couponStartTime = 0L
    /**
     * 剩余时间,单位:分钟
     */
    var cDown = 0L

    /**
     * 是否要通知,1是通知,0是不通知
     */
    var notifiType = 0;
    var retUrl = ""
    var retContent = ""
    var vipTimes : String? = null

    fun getDownTimeMills(): Long {
        // Turns the remaining minutes into milliseconds, so 5 minutes gives 300,000.
        return cDown * 60 * 1000
    }

    fun getVipValueByValue(): String {
        // Passes vipType to VipLabelHelper to get its display label.
        return VipLabelHelper.getVipLableByValue(vipType)
    }

}

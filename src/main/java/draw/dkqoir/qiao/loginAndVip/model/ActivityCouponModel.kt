/*
 * Stores one coupon as a LitePal database row. Its couponStatus is one of the three companion
 * constants, and its countdown is kept in minutes.
 */
package draw.dkqoir.qiao.loginAndVip.model

import org.litepal.crud.LitePalSupport

/**
 * 状态：已经领过1，没有领过0.活动结束2
 */
class ActivityCouponModel : LitePalSupport() {

    companion object {

        const val STATUS_NOT_RECEIVER = 0
        const val STATUS_RECEIVED = 1
        const val STATUS_EXPIRED = 2
    }

    var id: Long = 0

    /**
     * 倒计时：单位分钟
     */
    var cDown: Long = 0

    /**
     * 优惠券面值
     */
    var price: String = ""

    var retContent: String = ""

    var retUrl: String = ""


    var vipType: String = ""

    var couponStatus: Int = 0
    var couponStartTime: Long = 0L

    /**
     * Converts cDown minutes to milliseconds, so 15 gives 900,000.
     */
    val downTimeMills: Long
        get() = 1000 * 60 * cDown.toLong()


}

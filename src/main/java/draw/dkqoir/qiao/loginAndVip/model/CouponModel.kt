/*
 * Coupon record that LitePal can save and that can be serialized, with getters that derive a
 * millisecond countdown and a VIP label.
 */
package draw.dkqoir.qiao.loginAndVip.model

import draw.dkqoir.qiao.config.VipConfig
import org.litepal.crud.LitePalSupport
import java.io.Serializable

class CouponModel : LitePalSupport(), Serializable {

    var cDown: Long = 0
    var couponStartTime: Long = 0
    var couponStatus: Int = 0
    var id: Long = 0
    var price: String = ""
    var retUrl: String = ""
    var retContent: String = ""
    var vipType: String = ""

    // cDown is stored in minutes
    val downTimeMills: Long
        get() = cDown * 60 * 1000
    /**
     * Looked up through VipConfig on every read rather than stored.
     */
    val vipValueByValue: String
        get() {
            return VipConfig.getVipLableByValue(vipType)
        }

    /**
     * Values for couponStatus: not received, received, expired.
     */
    companion object {
        const val STATUS_NOT_RECEIVER = 0
        const val STATUS_RECEIVED = 1
        const val STATUS_EXPIRED = 2
    }
}

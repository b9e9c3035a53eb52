/*
 * Response holder with a code, a message, activity settings and a coupon list, all non-null.
 */
package draw.dkqoir.qiao.loginAndVip.model

class ActivityConfigModel {

    var code = 0
    var msg = ""
    var obj = ActivityConfigObjModel()
    var couponList = ArrayList<ActivityCouponModel>()

}

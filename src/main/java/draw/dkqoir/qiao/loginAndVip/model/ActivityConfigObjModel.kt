/*
 * Holds the settings of one sale activity and derives its countdown length from activeType.
 */
package draw.dkqoir.qiao.loginAndVip.model

class ActivityConfigObjModel {

    var activeName: String = "限时特惠"

    var activeType = 0
    var saleBanner: String = ""

    var backgroundUrl: String = ""

    /**
     * 周期：单位分钟
     */
    var saleCycle = 0



    /**
     *  新人活动倒计时
     */
    var newUserTime: Long = 0

    var activityDeadline: Long = 0

    var imageUrl: String? = null


    /**
     * Type 1 uses newUserTime and type 3 uses activityDeadline as stored. Any other type turns
     * saleCycle minutes into milliseconds, so 30 gives 1,800,000.
     */
    val downTimeMills: Long
        get() = when (activeType) {
            1 -> newUserTime
            3 -> activityDeadline
            else -> saleCycle * 60 * 1000L
        }


}

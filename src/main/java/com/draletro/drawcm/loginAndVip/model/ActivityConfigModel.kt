/*
 * Holds one promotional activity's configuration and works out how long its countdown runs from
 * the activity type.
 */
package com.draletro.drawcm.loginAndVip.model

class ActivityConfigModel {
    var activeId = ""

    /**
    * 活动模式:
    *  1：表示拉新模式，有新用户专享活动
    *  2：周期性最后定时活动
    *  3：周期性循环定时活动
    *  4：一次性最后定时活动
     */
    var activeType = -1
    var activeName = ""
    var vipKey = ""
    var appid = ""
    var appName = ""
    var state = -1
    var stTime = ""
    var endTime = ""
    var oldPrice = ""
    var newPrice = ""
    var saleBanner = ""
    var paperWork = ""
    var createDate = ""
    var updateDate = ""
    var remark = ""
    var id: Long = 0

    /**
     * 新用户时间
     */
    var newUserTime: Long = 0

    /**
     * 新活动截止时间
     */
    var activityDeadline: Long = 0

    /**
     * 销售需要的时间（分钟）
     */
    var saleCycle: Long = 0

    var backgroundUrl: String? = null

    var imageUrl: String? = null

    /**
     * 获取倒计时时间
     */
    fun getDownTimeMills(): Long {
        // Type 1 returns newUserTime as is, type 2 turns saleCycle minutes into milliseconds (30
        // minutes gives 1,800,000), and any other type, including the unset -1, returns
        // activityDeadline.
        when (activeType) {
            //活动模式 1：表示拉新模式，有新用户专享活动
            1 -> {
                return newUserTime
            }
            //活动模式 2：按周期分钟数计算
            2 -> {
                return saleCycle * 60 * 1000
            }
            else -> {//固定结束时间活动
                return activityDeadline
            }
        }

    }

    /**
     * 判断是否要保存开始时间,周期性定时活动(2或3)需要添加开始时间
     */
    fun isNeedSaveStartTime(): Boolean {
        // Only types 2 and 3 return true, so type 1, type 4 and an unset -1 never record a start
        // time.
        return (activeType == 2 || activeType == 3)
    }
}

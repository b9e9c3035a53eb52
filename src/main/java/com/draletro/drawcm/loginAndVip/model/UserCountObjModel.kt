/*
 * Holds usage counters for remaining, used, the free-count flag and the free total, all defaulting
 * to zero.
 */
package com.draletro.drawcm.loginAndVip.model

class UserCountObjModel {
    /**
     * 剩余次数
     */
    var remainCount: Long = 0

    /**
     * 已经使用次数
     */
    var useNumber: Long = 0

    /**
     * 是否拥有免费次数
     */
    var haveNumber: Long = 0

    /**
     * 免费次数
     */
    var freeCount: Long = 0
}

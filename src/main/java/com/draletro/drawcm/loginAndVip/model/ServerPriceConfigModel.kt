/*
 * Serializable price setup for one paid service, which keeps its normal price and its member price
 * as separate strings.
 */
package com.draletro.drawcm.loginAndVip.model

import com.draletro.drawcm.loginAndVip.UserManager
import java.io.Serializable

class ServerPriceConfigModel : Serializable {
    var id = ""
    var normalPrice = ""
    var memberPrice = ""

    /**
     * 付费服务名称
     */
    var serverName = ""

    /**
     * 客服电话
     */
    var customServerPhone = ""

    /**
     * 付费服务类型
     */
    var serverType = ""

    var status = ""
    var createTime = ""
    var lastUpdateTime = ""

    /**
     * 付费服务类型描述
     */
    var serverTypeName = ""

    /**
     * Checks the current VIP state on every call, so the returned price follows login and
     * membership changes.
     */
    fun getPrice() = if (UserManager.getInstance().isVip()) memberPrice else normalPrice

}

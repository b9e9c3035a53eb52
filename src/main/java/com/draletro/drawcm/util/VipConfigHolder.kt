/*
 * A static, nullable slot that stays null until a caller sets it.
 */
package com.draletro.drawcm.util

import com.draletro.drawcm.loginAndVip.model.VipConfigModel

/**
 * 全局缓存 VIP 配置对象。
 */
object VipConfigHolder {
    @JvmStatic
    var vipConfig: VipConfigModel? = null
}

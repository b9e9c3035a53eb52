/*
 * Maps the app's build channel string resource to a numeric channel id.
 */
package com.draletro.drawcm.loginAndVip.model

import com.draletro.drawcm.App
import draw.dkqoir.qiao.R

object ChannelIdConfig {
    private val values = hashMapOf<String, Int>(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17,
        "honor" to 21,
        "official" to 22,
        "harmony" to 23,
        "downly" to 24
    )

    @JvmStatic
    fun getValue(): Int? {
        // Reads the channel resource on every call, and a channel string that is not one of the
        // keys above gives null rather than a default id.
        return values[ App.getInstance().getString(R.string.channel)]
    }
}

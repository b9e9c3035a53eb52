/*
 * Maps the channel name read from the app_channel string resource to a fixed number. getValue
 * looks it up on each call and returns null for any name not in the table.
 */
package draw.dkqoir.qiao.loginAndVip.model

import draw.dkqoir.qiao.App
import draw.dkqoir.qiao.R

object ChannelIdConfig {

    private val values: HashMap<String, Int> = hashMapOf("huawei" to 8, "vivo" to 9,
            "xiaomi" to 11, "oppo" to 12, "tecent" to 13, "wandoujia" to 14, "three" to 15,
            "baidu" to 16, "meizu" to 17, "honor" to 21)
    @JvmStatic
    fun getValue(): Int? {
        return values[App.getInstance().getString(R.string.app_channel)]
    }
}

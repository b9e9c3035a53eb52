/*
 * Wraps a code, a message and a ConfigNumDataModel that is non-null by default.
 */
package draw.dkqoir.qiao.loginAndVip.model

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class ConfigNumModel {
    var code: Int = 0
    var msg: String = ""
    var data = ConfigNumDataModel()
}

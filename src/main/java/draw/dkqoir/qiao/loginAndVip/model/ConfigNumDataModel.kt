/*
 * Carries one configuration number, which stays 0 until it is filled in.
 */
package draw.dkqoir.qiao.loginAndVip.model

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class ConfigNumDataModel {
    var configNum: Int = 0
}

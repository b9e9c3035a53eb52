package com.draletro.drawcm.loginAndVip.model

/**
 * Answer of api/queryAdIdByPackage: ad ids, one version string per channel (the version whose ads
 * are off), the global switches and the Umeng key.
 */
class AdConfigModel {
    var code = 0
    var status = 0
    var adAppId = ""
    var splashCodeId = ""
    var videoCodeId = ""
    var dialogCodeId = ""
    var bannerCodeId = ""
    var vivo = ""
    var xiaomi = ""
    var oppo = ""
    var huawei = ""
    var harmony = ""
    var downly = ""
    var honor = ""
    var three = ""
    var tencent = ""
    var baidu = ""
    var official = ""
    var closeAd = 0
    var vacationNormal = 0
    var adGeneralMode = 0
    @get:JvmName("getIsShowSplashAd")
    var isShowSplashAd = 0
    var umengId: String? = null
}

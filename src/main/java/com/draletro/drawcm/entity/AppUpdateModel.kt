/*
 * Holds an app update's download URL, name, version and notes.
 */
package com.draletro.drawcm.entity

class AppUpdateModel {
    var apkUrl = ""
    var appName = ""
    var versionName = ""
    var isRenew: Int = 1
    var renewContent = ""
}

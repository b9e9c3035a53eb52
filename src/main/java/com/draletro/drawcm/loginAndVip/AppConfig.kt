package com.draletro.drawcm.loginAndVip

/**
 * App keys: the Umeng key, which LauncherActivity replaces with the server's when one is sent.
 */
object AppConfig {
    @JvmField
    var appKey: String = "draw.dkqoir.qiao"
}

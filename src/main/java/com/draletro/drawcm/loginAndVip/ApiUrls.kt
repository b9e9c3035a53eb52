package com.draletro.drawcm.loginAndVip

/**
 * The backend's base URL, a setting: the system property "app.baseUrl", else the server on this machine.
 */
object ApiUrls {
    @JvmField
    var baseUrl: String = System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8090/"
}

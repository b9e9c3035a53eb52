package com.draletro.drawcm.loginAndVip

/**
 * Where the backend and the OSS object store are: settings (system properties "app.baseUrl" and
 * "app.ossEndpoint"), else the servers on this machine.
 */
object ApiUrls {
    @JvmField
    var baseUrl: String = System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8090/"

    @JvmField
    var ossEndpoint: String = System.getProperty("app.ossEndpoint") ?: "http://127.0.0.1:8090"
}

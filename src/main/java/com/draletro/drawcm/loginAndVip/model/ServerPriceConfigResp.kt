/*
 * Response wrapper around one service price setup, never null by default.
 */
package com.draletro.drawcm.loginAndVip.model

class ServerPriceConfigResp {
    var code = 0
    var msg: String = ""
    var data: ServerPriceConfigModel = ServerPriceConfigModel()
}

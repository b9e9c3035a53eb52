/*
 * Response wrapper that pairs a code and message with a configuration-number payload.
 */
package com.draletro.drawcm.loginAndVip.model

class ConfigNumModel {
    var code = 0
    var msg = ""
    var data = ConfigNumDataModel()
}

package com.draletro.drawcm.loginAndVip.model

/** Answer of the login and register calls: code 200 carries the user in obj. */
class ApiModel {
    var code = 0
    var msg = ""
    var obj = User()
}

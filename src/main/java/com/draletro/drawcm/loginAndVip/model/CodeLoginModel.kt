/*
 * Plain response holder with a status code, a description, a message and a string payload.
 */
package com.draletro.drawcm.loginAndVip.model

class CodeLoginModel {
    var code = 0
    var desc = ""
    var msg = ""
    var obj = ""
}

/*
 * Holds a mobile login result: prefetch flag, message, token and mobile number.
 */
package com.draletro.drawcm.loginAndVip.model

class MobileLoginModel {
    var isPrefetchResult = false
    var msg = ""
    var token = ""
    var mobile=""
}
